package com.dorvivan.android.library.push.third.oppo;

/**
 * OPPO业务消息类型
 *
 */
public final class OPPOBizMsgCode {
    //注册返回注册成功后code
    public static final int CODE_GET_REGISTER_ID_SUCCESS = 2000;
}
