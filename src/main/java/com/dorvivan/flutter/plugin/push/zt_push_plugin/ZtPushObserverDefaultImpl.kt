/*
 * Forwards push events from the push library to Dart over the MethodChannel it is given. Each
 * callback packs its values into a map and posts the invokeMethod call to the main looper, because
 * Flutter channel calls must run on the platform thread while these callbacks may arrive on
 * another thread. The three message callbacks share one map shape, and business codes become
 * vendor-specific Dart calls.
 */
package com.dorvivan.flutter.plugin.push.zt_push_plugin

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dorvivan.android.library.push.observer.PushObserver
import com.dorvivan.android.library.push.third.huawei.HWBizMsgCode
import com.dorvivan.android.library.push.third.oppo.OPPOBizMsgCode
import io.flutter.plugin.common.MethodChannel

class ZtPushObserverDefaultImpl(
    private val pushManagerChannel: MethodChannel,
    private val mContext: Context
) : PushObserver {

    /**
     * One handler bound to the main looper, reused by every callback so each channel call is
     * queued on the UI thread in arrival order.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onReceivePassThroughMessage(context: Context?, pushType: Int, messageContent: String?) {
        // The pushType and pushContent keys are shared by all three message callbacks, so Dart
        // reads one map shape; a null messageContent is sent as null.
        val params = hashMapOf<String, Any?>(
            "pushType" to pushType,
            "pushContent" to messageContent
        )
        mainHandler.post {
            pushManagerChannel.invokeMethod("onReceivePassThroughMessage", params)
        }
    }

    override fun onNotificationMessageArrived(context: Context?, pushType: Int, messageContent: String?) {
        val params = hashMapOf<String, Any?>(
            "pushType" to pushType,
            "pushContent" to messageContent
        )
        mainHandler.post {
            pushManagerChannel.invokeMethod("onNotificationMessageArrived", params)
        }
    }

    override fun onNotificationMessageClicked(context: Context?, pushType: Int, messageContent: String?) {
        val params = hashMapOf<String, Any?>(
            "pushType" to pushType,
            "pushContent" to messageContent
        )
        mainHandler.post {
            pushManagerChannel.invokeMethod("onNotificationMessageClicked", params)
        }
    }

    /**
     * Only the two codes below are forwarded; any other bizCode falls through the when and nothing
     * reaches Dart.
     */
    override fun onBizMsgSend(bizCode: Int, data: Any?) {
        when (bizCode) {
            OPPOBizMsgCode.CODE_GET_REGISTER_ID_SUCCESS -> {
                // Kotlin's toString on a null data yields the text "null", so Dart receives a
                // string either way.
                val params = hashMapOf<String, Any>(
                    "oppoRegisterId" to data.toString()
                )
                mainHandler.post {
                    pushManagerChannel.invokeMethod("onOPPORegisterIdGet", params)
                }
            }
            HWBizMsgCode.ON_TOKEN_REFRESH -> {
                val params = hashMapOf<String, Any>(
                    "huaWeiToken" to data.toString()
                )
                mainHandler.post {
                    pushManagerChannel.invokeMethod("onHuaWeiTokenRefresh", params)
                }
            }
        }
    }
}
