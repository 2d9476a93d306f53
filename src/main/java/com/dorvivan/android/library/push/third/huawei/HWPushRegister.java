/*
 * Fetches the HMS push token off the calling thread and hands it to
 * HWHmsMessageService.onTokenRefresh, so observers receive it as the ON_TOKEN_REFRESH business
 * message. init and both getToken overloads end in the three-argument one.
 */
package com.dorvivan.android.library.push.third.huawei;

import android.content.Context;

import com.huawei.hms.aaid.HmsInstanceId;
import com.dorvivan.android.library.push.PushModule;
import com.dorvivan.android.library.push.consts.Consts;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HWPushRegister {
    /**
     * Zero core threads with an unbounded queue means at most one worker. Fetches run one at a
     * time in submit order, and the idle thread ends after 120 seconds.
     */
    private final ThreadPoolExecutor threadPool =
            new ThreadPoolExecutor(0, 1, 120, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());

    private HWPushRegister() {
    }

    private static class SingletonHolder {
        private static final HWPushRegister INSTANCE = new HWPushRegister();
    }

    public static HWPushRegister getInstance() {
        return HWPushRegister.SingletonHolder.INSTANCE;
    }

    public void init(final Context context, final String appId) {
        getToken(context, appId);
    }

    public void getToken(final Context context, final String appId) {
        getToken(context, appId, "HCM");
    }

    public void getToken(final Context context, final String appId, final String appIdSuffix) {
        threadPool.submit(() -> {
            try {
                // This is a blocking call; any exception is logged and the task ends without
                // notifying observers.
                String token = HmsInstanceId.getInstance(context).getToken(appId, appIdSuffix);
                HWHmsMessageService.onTokenRefresh(token);
            } catch (Exception e) {
                PushModule.logger().e(Consts.TAG, "HW reRegister happen exception", e);
            }

        });
    }
}
