/*
 * Codes that the Huawei classes pass as the business message type.
 */
package com.dorvivan.android.library.push.third.huawei;

public final class HWBizMsgCode {
    /**
     * RefreshedToken
     */
    public final static int ON_TOKEN_REFRESH = 1000;
}
