/*
 * Process and runtime-permission helpers. shouldInit tells whether the calling process is the
 * app's main process, so set-up can run once when the app has several processes. permissionsCheck
 * reports whether any listed permission still needs a runtime grant, and dynamicPermissionsApply
 * uses it to request the whole array only in that case.
 */
package com.dorvivan.android.library.push.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 工具类
 *
 */
public class Utils {

    private Utils() {

    }

    /**
     * 在多进程中, onCreate()只在一个进程中注册
     */
    public static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getApplicationInfo().processName;
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Matches on both pid and name: the current pid must appear in the running list under
            // the application's own process name. A secondary process has a different name, so it
            // falls through to false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 版本6.0权限校验
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean permissionsCheck(Context context, String[] permissions) {
        //版本判断
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // If the lookup throws, targetSdkVersion stays 0 and fails the API 23 test below, so
            // the method returns false.
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (Exception e) {
        }

        //动态
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // Returns true on the first denied permission, meaning a request is needed. For
                // example, on API 30 with target 29 and one of two permissions denied, the result
                // is true.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 动态申请权限
     *
     * @param context
     * @param permissions
     */
    public static void dynamicPermissionsApply(Activity context, String[] permissions) {
        if (permissionsCheck(context, permissions)) {
            // The whole array is requested with request code 1, and the results arrive in the
            // Activity's permission-result callback.
            ActivityCompat.requestPermissions(context, permissions, 1);
        }
    }

}
