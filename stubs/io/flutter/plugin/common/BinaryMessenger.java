/*
 * Stand-in for Flutter's BinaryMessenger, the engine's end of every channel. The Dart side is
 * played by whoever holds it: call hands a Dart-side call to the handler set on the channel, and
 * sent reads, in order, what native invoked towards Dart.
 */
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    /** The reply to a call that no handler takes, or that its handler does not implement. */
    public static final Object NOT_IMPLEMENTED = new Object();

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> toDart = new HashMap<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    void send(String channel, MethodCall call) {
        toDart.computeIfAbsent(channel, name -> new ArrayList<>()).add(call);
    }

    /** Returns the handler's reply: null when it sent none. */
    public Object call(String channel, String method, Object arguments) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return NOT_IMPLEMENTED;
        }
        Object[] reply = {null};
        handler.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void notImplemented() {
                reply[0] = NOT_IMPLEMENTED;
            }
        });
        return reply[0];
    }

    public List<MethodCall> sent(String channel) {
        return toDart.getOrDefault(channel, new ArrayList<>());
    }
}
