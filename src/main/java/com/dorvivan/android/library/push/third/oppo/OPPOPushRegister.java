/*
 * Sets up HeyTap push for the app through one shared instance. init must run first: it initializes
 * the SDK with the debug flag. Only when the device reports push support does it request
 * notification permission, register with the key and secret so the result lands in
 * OPPOPushCallbackResultServiceImpl, and create the notification channel. On an unsupported device
 * nothing happens after the SDK init, so no channel is made. getRegister and requestPermission are
 * thin calls into the same SDK for use after init.
 */
package com.dorvivan.android.library.push.third.oppo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.HeytapPushManager;
import com.dorvivan.android.library.push.PushModule;
import com.dorvivan.android.library.push.consts.Consts;

/**
 * OPPO推送
 *
 */
public class OPPOPushRegister {

    private OPPOPushRegister() {
    }

    public static OPPOPushRegister getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context, String pushKey, String pushSecret, boolean debug, String channelId, String channelName, String channelDesc) {
        //初始化
        HeytapPushManager.init(context, debug);
        //注册 isSupportPush:否支持oppo push
        boolean isSupportPush = HeytapPushManager.isSupportPush();
        PushModule.logger().d(Consts.TAG, "OPPO init appKey:" + pushKey + " ; isSupportPush:" + isSupportPush);
        // Permission, registration and channel creation all depend on this check. The callback
        // singleton passed to register is where a failed result triggers getRegister retries.
        if (isSupportPush) {
            //显示通知栏
            HeytapPushManager.requestNotificationPermission();
            //注册
            HeytapPushManager.register(context, pushKey, pushSecret, OPPOPushCallbackResultServiceImpl.getInstance());
            // 创建通知渠道
            createNotificationChannel(context, channelId, channelName, channelDesc);
        }
    }

    public void getRegister() {
        HeytapPushManager.getRegister();
    }

    public void requestPermission() {
        // 检测是否开启了oppo push，可在settings中选择
        boolean isSupportPush = HeytapPushManager.isSupportPush();
        if (isSupportPush) {
            //显示通知栏
            HeytapPushManager.requestNotificationPermission();
        }
    }

    /**
     * 创建通知渠道
     */
    public void createNotificationChannel(Context context, String channelId, String channelName, String channelDesc) {
        // Notification channels exist only from API 26 (O). Below that this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建渠道
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDesc);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    private static class SingletonHolder {
        private static final OPPOPushRegister INSTANCE = new OPPOPushRegister();
    }

}
