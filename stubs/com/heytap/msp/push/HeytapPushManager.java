/*
 * Stand-in for the OPPO push SDK's HeytapPushManager. Push is supported once init ran; register
 * answers the callback with code 0 and an id computed from the key, the secret and the package;
 * getRegister answers the registered callback again. The notification permission dialog belongs
 * to the device and shows nothing here.
 */
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HeytapPushManager {
    private static boolean initialized;
    private static ICallBackResultService callback;
    private static String registerId;

    public static void init(Context context, boolean debug) {
        initialized = true;
    }

    public static boolean isSupportPush() {
        return initialized;
    }

    public static void requestNotificationPermission() {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callBackResultService) {
        String key = appKey + "/" + appSecret + "/" + context.getPackageName();
        registerId = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
        callback = callBackResultService;
        getRegister();
    }

    public static void getRegister() {
        if (callback != null) {
            callback.onRegister(0, registerId);
        }
    }
}
