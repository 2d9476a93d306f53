/*
 * Stand-in for the OPPO push SDK's HeytapPushManager. Push is supported once init ran; register
 * answers the callback with code 0 and an id computed from the key, the secret and the package,
 * or a non-zero code and no id when the key is empty; getRegister answers the registered callback
 * again. The notification permission dialog belongs to the device and shows nothing here.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.text.TextUtils;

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
        registerId = TextUtils.isEmpty(appKey) ? null : UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
        callback = callBackResultService;
        getRegister();
    }

    public static void getRegister() {
        if (callback != null) {
            callback.onRegister(registerId == null ? -1 : 0, registerId);
        }
    }
}
