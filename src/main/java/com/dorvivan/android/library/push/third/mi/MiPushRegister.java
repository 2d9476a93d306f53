/*
 * Holds Xiaomi registration state and wraps MiPushClient calls for the MI channel. registerPush
 * stores the alias before anything else, so MiPushMessageReceiver.onCommandResult can apply it
 * once registration succeeds. The receiver then sets the registered flag, after which
 * setAliasImmediately calls the SDK directly instead of only storing the alias.
 */
package com.dorvivan.android.library.push.third.mi;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.dorvivan.android.library.push.util.Utils;

public final class MiPushRegister {
    /**
     * Written by MiPushMessageReceiver after a successful register and read by
     * setAliasImmediately.
     */
    private boolean registerSuccessFlag = false;
    private String pushAlias;

    private MiPushRegister() {}

    private static class SingletonHolder {
        private static final MiPushRegister INSTANCE = new MiPushRegister();
    }

    public static MiPushRegister getInstance() {
        return MiPushRegister.SingletonHolder.INSTANCE;
    }

    public void setRegisterSuccessFlag(boolean registerSuccessFlag) {
        this.registerSuccessFlag = registerSuccessFlag;
    }

    public String getPushAlias() {
        return pushAlias;
    }

    public void setPushAlias(String pushAlias) {
        this.pushAlias = pushAlias;
    }

    public void registerPush(Context context, String appId, String appKey) {
        registerPush(context, appId, appKey, "", null);
    }

    public void registerPush(Context context, String appId, String appKey, String alias) {
        registerPush(context, appId, appKey, alias, null);
    }

    public void registerPush(Context context, String appId, String appKey, String alias, LoggerInterface loggerInterface) {
        // The alias is kept even when the permission check below returns early.
        setPushAlias(alias);
        // 注意: 返回true代表没有该权限。
        if (Utils.permissionsCheck(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"})) {
            return;
        }
        // 注册push服务，注册结果在MiPushMessageReceiver的onCommandResult方法中处理
        if (Utils.shouldInit(context)) {
            MiPushClient.registerPush(context, appId, appKey);
        }
        if (loggerInterface != null) {
            Logger.setLogger(context, loggerInterface);
        }
    }

    public void setAliasImmediately(Context context, String alias) {
        setPushAlias(alias);
        if (registerSuccessFlag) {
            MiPushClient.setAlias(context, alias, null);
        }
    }

    public void unsetPushAlias(Context context) {
        // The stored alias is unset and then cleared to "", so a later register result would fall
        // back to the registration id.
        MiPushClient.unsetAlias(context, pushAlias, null);
        setPushAlias("");
    }
}
