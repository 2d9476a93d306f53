/*
 * Stand-in for the Xiaomi push SDK's client. It answers as the push service does, through the
 * app's PushMessageReceiver: registerPush with code 0 and a reg id computed from appId, appKey and
 * the package, or a non-zero code and no id when appId or appKey is empty; setAlias and unsetAlias
 * bind and unbind the alias for the app, and unbinding an alias that is not bound fails.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";
    public static final String COMMAND_SET_ACCEPT_TIME = "accept-time";

    private static final Set<String> aliases = new HashSet<>();

    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            answer(context, COMMAND_REGISTER, 1, Collections.emptyList());
            return;
        }
        String key = appId + "/" + appKey + "/" + context.getPackageName();
        String regId = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
        answer(context, COMMAND_REGISTER, 0, Collections.singletonList(regId));
    }

    public static void setAlias(Context context, String alias, String category) {
        aliases.add(alias);
        answer(context, COMMAND_SET_ALIAS, 0, Collections.singletonList(alias));
    }

    public static void unsetAlias(Context context, String alias, String category) {
        answer(context, COMMAND_UNSET_ALIAS, aliases.remove(alias) ? 0 : 1, Collections.singletonList(alias));
    }

    private static void answer(Context context, String command, long resultCode, List<String> arguments) {
        PushMessageReceiver.deliver(context, null, new MiPushCommandMessage(command, resultCode, arguments));
    }
}
