/*
 * Sets the app's launcher icon badge count on devices whose brand SystemUtil recognizes.
 * setDesktopCornerMark picks one vendor method by brand, and each vendor method uses that
 * launcher's own channel. Huawei gets a content provider call, Xiaomi a notification carrying a
 * message count, vivo a broadcast, and OPPO a broadcast or content provider call. Failures in the
 * Huawei, vivo and OPPO paths are caught and dropped, so callers see no error. The launcher
 * activity class name used by Huawei and vivo is looked up once and kept in a static field.
 */
package fr.g123k.flutterappbadger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import fr.g123k.flutterappbadge.flutterappbadger.R;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Badge转接器
 *
 */
public class BadgerUtils {

    //存储
    private static String launchIntentClassName;

    //小米
    private static final String XIAOMI_NOTIFICATION_CHANNEL_ID = "xiaomi_desktop_corner_mark_notification_channel";

    /**
     * @param context
     * @param count
     * @return true:设置 false:没设置
     */
    public static boolean setDesktopCornerMark(Context context, int count) {
        // Brands are tried in the order Huawei, Xiaomi, vivo, OPPO, and the first match wins. A
        // true result means a vendor method ran, not that the badge changed, since those methods
        // swallow errors.
        if (SystemUtil.osIsHUAWEI()) {
            //华为
            BadgerUtils.setHuaWei(context, count);
            return true;
        } else if (SystemUtil.osIsXIAOMI()) {
            //小米
            BadgerUtils.setXiaoMi(context, count);
            return true;
        } else if (SystemUtil.osIsVIVO()) {
            //vivo
            BadgerUtils.setVivo(context, count);
            return true;
        } else if (SystemUtil.osIsOPPO()) {
            //OPPO
            BadgerUtils.setOPPO(context, count);
            return true;
        }
        return false;
    }


    /**
     * 设置华为桌面角标
     *
     * @param context Context
     * @param count   number
     */
    public static void setHuaWei(Context context, int count) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", context.getPackageName()); //包名
            bundle.putString("class", BadgerUtils.getLaunchIntentComponentName(context)); //类名
            bundle.putInt("badgenumber", count);
            // The bundle carries the package, the launcher class and the count to the launcher's
            // change_badge method. Any exception here, such as a missing provider, is swallowed.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        } catch (Exception e) {

        }
    }


    /**
     * 设置小米桌面角标
     *
     * @param context Context
     * @param count   number
     */
    public static void setXiaoMi(Context context, int count) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This one string resource serves as the channel name, the notification title and the
        // notification text.
        String title = context.getString(R.string.app_xiaomi_desktop_corner_mark_notification_channel_desc);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    XIAOMI_NOTIFICATION_CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH);
            // A channel is needed on API 26 and above before posting. The channel id is fixed, so
            // repeated calls reuse one channel.
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, XIAOMI_NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(title)
                    .setSmallIcon(R.mipmap.ic_launcher);
        } else {
            builder = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(title)
                    .setSmallIcon(R.mipmap.ic_launcher);
        }
        Notification notification = builder.build();
        try {
            // First attempt: read the notification's extraNotification field and call
            // setMessageCount on it with the count.
            Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(miuiNotification, count);
        } catch (Exception e) {
            try {
                // Fallback, reached when the first attempt throws: a new MiuiNotification is
                // created reflectively and its messageCount field is set.
                Object miuiNotification = Class.forName("android.app.MiuiNotification").newInstance();
                Field messageCount = miuiNotification.getClass().getDeclaredField("messageCount");
                messageCount.setAccessible(true);
                // A zero count is stored as an empty string and any other count as its decimal
                // text, so 5 becomes "5".
                messageCount.set(miuiNotification, count == 0 ? "" : String.valueOf(count));
            } catch (Exception ignored) {
            }
        }
        // Posting with the fixed id 0 replaces the previous badge notification instead of adding a
        // new one on each call.
        manager.notify(0, notification);
    }

    /**
     * 设置vivo角标
     *
     * @param context Context
     * @param count   number
     */
    public static void setVivo(Context context, int count) {
        try {
            Intent intent = new Intent();
            intent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");// 找到程序
            intent.putExtra("packageName", context.getPackageName()); // 当前包名
            intent.putExtra("className", BadgerUtils.getLaunchIntentComponentName(context)); // 当前启动页(包名+类名)
            intent.putExtra("notificationNum", count); // 角标数字
            // The flag is added only from API 27, above O.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                intent.addFlags(0x01000000);
            }
            context.sendBroadcast(intent);
        } catch (Exception e) {

        }
    }

    /**
     * 设置 OPPO 角标
     *
     * @param context Context
     * @param count   number
     */
    public static void setOPPO(Context context, int count) {
        // Zero is sent as -1 in both the broadcast extras and the provider call; for example,
        // setOPPO(ctx, 0) puts -1 in both number and upgradeNumber.
        if (count == 0) {
            count = -1;
        }
        try {
            // 广播实现，个别机型使用 ContentProvider 的方式实现
            Intent broadCastIntent = new Intent("com.oppo.unsettledevent");
            broadCastIntent.putExtra("pakeageName", context.getPackageName());
            broadCastIntent.putExtra("number", count);
            broadCastIntent.putExtra("upgradeNumber", count);
            // The broadcast is used only when some receiver matches it. Otherwise the count goes
            // to the badge content provider.
            boolean canResolveIntent = BadgerUtils.canResolveBroadcast(context, broadCastIntent);
            if (canResolveIntent) {
                context.sendBroadcast(broadCastIntent);
            } else {
                Bundle extras = new Bundle();
                extras.putInt("app_badge_count", count);
                context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extras);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns true when the package manager lists at least one receiver for the intent. A null
     * list counts as none.
     */
    public static boolean canResolveBroadcast(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        return receivers != null && receivers.size() > 0;
    }

    /**
     * 获取Launch Intent
     *
     * @param context
     * @return
     */
    public static String getLaunchIntentComponentName(Context context) {
        if (TextUtils.isEmpty(launchIntentClassName)) {
            // The name is cached after the first lookup and shared by the Huawei and vivo paths,
            // so later context arguments are not used for it.
            launchIntentClassName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
        }
        return launchIntentClassName;
    }


}
