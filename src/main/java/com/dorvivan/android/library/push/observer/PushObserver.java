package com.dorvivan.android.library.push.observer;

import android.content.Context;

/**
 * Callbacks fanned out by PushHandler to every registered observer. An exception thrown here stops
 * delivery to the observers registered after this one.
 */
public interface PushObserver {


    /**
     * 消息到达，展示到通知
     *
     * @param context
     * @param pushType 推送类型
     * @param content  透传消息
     */
    void onNotificationMessageArrived(Context context, int pushType, String content);

    /**
     * 消息点击，展示到通知
     *
     * @param context
     * @param pushType 推送类型
     * @param content  透传消息
     */
    void onNotificationMessageClicked(Context context, int pushType, String content);

    /**
     * 透传消息
     *
     * @param context
     * @param pushType 推送类型
     * @param message  透传消息
     */
    void onReceivePassThroughMessage(Context context, int pushType, String message);

    /**
     * 业务消息
     *
     * @param what    What
     * @param dataObj dataObj
     */
    void onBizMsgSend(int what, Object dataObj);


}
