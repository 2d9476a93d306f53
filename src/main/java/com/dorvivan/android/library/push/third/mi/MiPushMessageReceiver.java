/*
 * Handles Xiaomi push callbacks for the MI channel. The three message callbacks record the message
 * content and target into fields and forward the content to PushHandler's matching notify method.
 * Command results update the fields only for commands whose result code is 0. A successful
 * register also sets the push alias and marks MiPushRegister as registered, which lets
 * MiPushRegister.setAliasImmediately reach the SDK.
 */
package com.dorvivan.android.library.push.third.mi;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.dorvivan.android.library.push.PushHandler;
import com.dorvivan.android.library.push.PushModule;
import com.dorvivan.android.library.push.consts.Consts;
import com.dorvivan.android.library.push.consts.PushType;
import com.dorvivan.android.library.push.util.EmptyUtils;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {

    /**
     * Registration id, taken from the first argument of a successful register result in either
     * result callback.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // A null message becomes an empty string, and that empty content is still forwarded below.
        mMessage = (message != null) ? message.getContent() : "";
        PushModule.logger().d(Consts.TAG, "onReceivePassThroughMessage,message content:" + mMessage);
        if (message != null) {
            // 如果topic不空，那这条消息发送给的是topic
            if (!TextUtils.isEmpty(message.getTopic())) {
                mTopic = message.getTopic();
            } else if (!TextUtils.isEmpty(message.getAlias())) {
                // 如果alias不空，那么消息发送给的是alias
                mAlias = message.getAlias();
            } else if (!TextUtils.isEmpty(message.getUserAccount())) {
                // 如果发送给userAccount
                mUserAccount = message.getUserAccount();
            }
        }
        // Forwarded even when the message was null, with empty content.
        PushHandler.getInstance().notifyObserverPassThroughMessage(context, PushType.MI, mMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = (message != null) ? message.getContent() : "";
        PushModule.logger().d(Consts.TAG, "onNotificationMessageClicked,message content:" + mMessage);
        if (message != null) {
            // 如果topic不空，那这条消息发送给的是topic
            if (!TextUtils.isEmpty(message.getTopic())) {
                mTopic = message.getTopic();
            } else if (!TextUtils.isEmpty(message.getAlias())) {
                // 如果alias不空，那么消息发送给的是alias
                mAlias = message.getAlias();
            } else if (!TextUtils.isEmpty(message.getUserAccount())) {
                // 如果发送给userAccount
                mUserAccount = message.getUserAccount();
            }
        }
        // Click events get the same null and target handling as pass-through messages.
        PushHandler.getInstance().notifyObserverMessageClicked(context, PushType.MI, mMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = (message != null) ? message.getContent() : "";
        PushModule.logger().d(Consts.TAG, "onNotificationMessageArrived,message content:" + mMessage);
        if (message != null) {
            // 如果topic不空，那这条消息发送给的是topic
            if (!TextUtils.isEmpty(message.getTopic())) {
                mTopic = message.getTopic();
            } else if (!TextUtils.isEmpty(message.getAlias())) {
                // 如果alias不空，那么消息发送给的是alias
                mAlias = message.getAlias();
            } else if (!TextUtils.isEmpty(message.getUserAccount())) {
                // 如果发送给userAccount
                mUserAccount = message.getUserAccount();
            }
        }
        PushHandler.getInstance().notifyObserverMessageArrived(context, PushType.MI, mMessage);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Null command messages are ignored, in both result callbacks.
        if (message == null) {
            return;
        }
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments become null: with a one-element list, cmdArg1 is that element and
        // cmdArg2 is null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        PushModule.logger().d(Consts.TAG, "onCommandResult,command:" + command);
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // A non-zero result code leaves every field and the registered flag unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // The alias comes from MiPushRegister; when it is null or empty, as after the
                // three-argument registerPush that stores "", the registration id itself is set as
                // the alias.
                String alias = MiPushRegister.getInstance().getPushAlias();
                PushModule.logger().d(Consts.TAG, "miPushReceiverRegId:" + mRegId);
                if (!EmptyUtils.textIsEmpty(alias)) {
                    MiPushClient.setAlias(context, alias, null);
                } else {
                    MiPushClient.setAlias(context, mRegId, null);
                }
                // Until this flag is set, setAliasImmediately only stores its alias; an alias
                // stored before the read above is applied by the setAlias call here.
                MiPushRegister.getInstance().setRegisterSuccessFlag(true);
            }
        } else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_UNSET_ALIAS.equals(command)) {
            if (message.getResultCode() == 0L) {
                // An unset result also stores its argument, so mAlias keeps the alias named in the
                // command rather than becoming null.
                mAlias = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == 0L) {
                // Likewise, the unsubscribed topic name is kept in mTopic.
                mTopic = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_SET_ACCEPT_TIME.equals(command)) {
            if (message.getResultCode() == 0L) {
                // The first and second arguments are kept as the accept window's start and end.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        if (message == null) {
            return;
        }
        String command = message.getCommand();
        PushModule.logger().d(Consts.TAG, "onReceiveRegisterResult,command:" + command);
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // This path only records the registration id; alias setup and the registered flag happen
        // in onCommandResult.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }
}
