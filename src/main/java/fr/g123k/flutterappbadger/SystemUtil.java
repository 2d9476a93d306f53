/*
 * Classifies the device vendor by comparing a cached, normalized Build.BRAND with fixed brand
 * names. BadgerUtils uses these checks to pick its badge method.
 */
package fr.g123k.flutterappbadger;

import android.os.Build;
import android.text.TextUtils;

public class SystemUtil {

    private static String OSName;
    /**
     * Filled on the first getOSName call and reused afterwards. While it is empty, each call reads
     * the brand again.
     */
    private static String osName;

    //华为
    private static String SYSTEM_HUAWEI = "HUAWEI";
    private static String SYSTEM_HUAWEI_HONOR = "HONOR";

    //三星
    private static String SYSTEM_SAMSUNG = "SAMSUNG";

    //vivo
    private static String SYSTEM_VIVO = "VIVO";

    //oppo
    private static String SYSTEM_OPPO = "OPPO";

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
            // The brand is trimmed, then upper-cased, so "Xiaomi " becomes "XIAOMI". The checks
            // below are exact, case-sensitive matches against this form.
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
        // Either HUAWEI or HONOR counts as Huawei.
        return TextUtils.equals(getOSName(), SYSTEM_HUAWEI) || TextUtils.equals(getOSName(), SYSTEM_HUAWEI_HONOR);
    }

    /**
     * vivo
     *
     * @return
     */
    public static boolean osIsVIVO() {
        return TextUtils.equals(getOSName(), SYSTEM_VIVO);
    }

    /**
     * oppo
     *
     * @return
     */
    public static boolean osIsOPPO() {
        // Only the exact brand OPPO matches here.
        return TextUtils.equals(getOSName(), SYSTEM_OPPO);
    }

    /**
     * 小米
     *
     * @return
     */
    public static boolean osIsXIAOMI() {
        return TextUtils.equals(getOSName(), SYSTEM_XIAOMI);
    }

}
