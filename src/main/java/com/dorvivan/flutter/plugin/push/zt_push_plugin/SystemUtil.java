/*
 * Identifies the device vendor from Build.BRAND and finds the app's launcher activity class,
 * caching both in static fields after first use. getOSName normalizes the brand once, and each
 * osIs check compares that cached value against the brand constants.
 */
package com.dorvivan.flutter.plugin.push.zt_push_plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * 系统工具
 *
 */
public class SystemUtil {

    private static String OSName;
    /**
     * Holds the normalized brand. It is filled on the first getOSName call and reused for the rest
     * of the process lifetime.
     */
    private static String osName;
    private static String launchIntentClassName;

    //华为
    private static String SYSTEM_HUAWEI = "HUAWEI";
    private static String SYSTEM_HUAWEI_HONOR = "HONOR";

    //三星
    private static String SYSTEM_SAMSUNG = "SAMSUNG";

    //vivo
    private static String SYSTEM_VIVO = "VIVO";

    //oppo
    private static String SYSTEM_OPPO = "OPPO";
    private static String SYSTEM_REAL_ME = "REALME";
    private static String SYSTEM_ONE_PLUS = "ONEPLUS";

    //索尼
    private static String SYSTEM_SONY = "SONY";

    //HTC
    private static String SYSTEM_HTC = "HTC";

    //ZUK
    private static String SYSTEM_ZUK = "ZUK";

    //LG
    private static String SYSTEM_LG = "LG";

    //小米
    private static String SYSTEM_XIAOMI = "XIAOMI";

    //NOVA
    private static String SYSTEM_NOVA = "NOVA";

    /**
     * 获取
     *
     * @return
     */
    public static String getOSName() {
        if (TextUtils.isEmpty(osName)) {
            // The brand is trimmed, then upper-cased, so a brand of " Realme" becomes "REALME" and
            // matches osIsOPPO.
            osName = Build.BRAND.trim().toUpperCase();
        }
        return osName;
    }

    /**
     * 华为
     *
     * @return
     */
    public static boolean osIsHUAWEI() {
        return TextUtils.equals(getOSName(), SYSTEM_HUAWEI) || TextUtils.equals(getOSName(), SYSTEM_HUAWEI_HONOR);
    }

    /**
     * oppo
     *
     * @return
     */
    public static boolean osIsOPPO() {
        // Three brands count as OPPO here: OPPO, REALME and ONEPLUS. A match on any one of them
        // returns true.
        return TextUtils.equals(getOSName(), SYSTEM_OPPO) ||
                TextUtils.equals(getOSName(), SYSTEM_REAL_ME) ||
                TextUtils.equals(getOSName(), SYSTEM_ONE_PLUS);
    }

    /**
     * 小米
     *
     * @return
     */
    public static boolean osIsXIAOMI() {
        return TextUtils.equals(getOSName(), SYSTEM_XIAOMI);
    }

    /**
     * 获取Launch Intent
     *
     * @param context
     * @return
     */
    public static String getLaunchIntentComponentName(Context context) {
        if (TextUtils.isEmpty(launchIntentClassName)) {
            // Computed once from the first context passed in; later calls return the cached class
            // name without using their context.
            launchIntentClassName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
        }
        return launchIntentClassName;
    }

}
