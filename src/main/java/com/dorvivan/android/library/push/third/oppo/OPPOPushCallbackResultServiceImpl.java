/*
 * Receives the HeyTap push SDK's result callbacks through one shared instance, the one
 * OPPOPushRegister passes to HeytapPushManager.register. Only the registration result is acted on:
 * a success forwards the register ID to PushHandler as a business message, and a failure asks the
 * SDK for the ID again. The other callbacks do nothing.
 */
package com.dorvivan.android.library.push.third.oppo;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.dorvivan.android.library.push.PushHandler;
import com.dorvivan.android.library.push.PushModule;

/**
 * OPPO推送回调类
 *
 */
public class OPPOPushCallbackResultServiceImpl implements ICallBackResultService {

    private static final String TAG = "OPPOPushCallbackResultServiceImpl::";

    private static final int CODE_SUCCESS = 0;

    private static final int MAX_REGISTER_RETRIES = 3;

    /**
     * Counts consecutive failed registrations. It lives on the single shared instance, so the
     * count persists from one callback to the next.
     */
    private int registerRetries;

    private OPPOPushCallbackResultServiceImpl() {
    }

    public static OPPOPushCallbackResultServiceImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {

    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {

    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        PushModule.logger().d(TAG, "responseCode:" + responseCode + "；registerID:" + registerID);
        // A non-zero code requests registration again, at most MAX_REGISTER_RETRIES times in a row.
        // The retry result comes back through this same method; a success resets the count.
        if (responseCode != CODE_SUCCESS) {
            //注册失败重新获取
            if (registerRetries++ < MAX_REGISTER_RETRIES) {
                // The post-increment tests the old value, so counts 0, 1 and 2 pass and three
                // retries go out. The fourth failure sees 3 and stops, and later failures keep
                // raising the count.
                HeytapPushManager.getRegister();
            }
        } else {
            //注册成功处理
            registerRetries = 0;
            // Code 2000 from OPPOBizMsgCode marks the message as carrying a successfully obtained
            // register ID.
            PushHandler.getInstance().sendBizMsg(OPPOBizMsgCode.CODE_GET_REGISTER_ID_SUCCESS, registerID);
        }
    }

    @Override
    public void onUnRegister(int responseCode) {

    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {

    }

    private static class SingletonHolder {
        private static final OPPOPushCallbackResultServiceImpl INSTANCE = new OPPOPushCallbackResultServiceImpl();
    }

}
