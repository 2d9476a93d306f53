/*
 * Handles Huawei HMS push callbacks. A data message is forwarded to observers as a pass-through
 * message tagged HUAWEI, and a new token from either onNewToken overload goes through
 * onTokenRefresh. onTokenRefresh is static so that HWPushRegister's background token fetch reaches
 * observers the same way.
 */
package com.dorvivan.android.library.push.third.huawei;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.dorvivan.android.library.push.PushHandler;
import com.dorvivan.android.library.push.PushModule;
import com.dorvivan.android.library.push.consts.Consts;
import com.dorvivan.android.library.push.consts.PushType;

public class HWHmsMessageService extends HmsMessageService {

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        // 判断消息是否为空
        super.onMessageReceived(message);
        // A null message is dropped after the super call and reaches no observer.
        if (null == message) {
            return;
        }
        // 获取消息内容
        PushModule.logger().d(Consts.TAG, "HWHms onMessageReceived message :" + message.getData());
        String content = message.getData();
        PushHandler.getInstance().notifyObserverPassThroughMessage(getApplicationContext(), PushType.HUAWEI, content);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        onTokenRefresh(token);
    }

    @Override
    public void onNewToken(String token, Bundle bundle) {
        super.onNewToken(token, bundle);
        onTokenRefresh(token);
    }

    public static void onTokenRefresh(String token) {
        // TextUtils.isEmpty is also true for null, so observers never get a null or empty token
        // under ON_TOKEN_REFRESH.
        if (!TextUtils.isEmpty(token)) {
            PushModule.logger().d(Consts.TAG, "HWHms onNewToken token :" + token);
            PushHandler.getInstance().sendBizMsg(HWBizMsgCode.ON_TOKEN_REFRESH, token);
        }
    }
}
