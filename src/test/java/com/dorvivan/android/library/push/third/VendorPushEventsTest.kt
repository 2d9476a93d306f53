/*
 * Feeds messages and tokens in through each vendor SDK's entry point and checks the calls that
 * native makes towards Dart on the hybrid push channel. The shared setup launches the app and
 * calls registerPush with no arguments, so that the plugin's observer sits in PushHandler before
 * any event arrives. sent() then idles the main looper and lists what was invoked, in order.
 */
package com.dorvivan.android.library.push.third

import android.os.Bundle
import com.dorvivan.android.library.push.third.huawei.HWHmsMessageService
import com.dorvivan.android.library.push.third.oppo.OPPOPushCallbackResultServiceImpl
import com.dorvivan.hr.LaunchedAppTest
import com.dorvivan.lms.Consts.Companion.HYBRID_PUSH_CHANNEL_NAME
import com.huawei.hms.push.RemoteMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

/** Each vendor SDK's events reach Dart through PushHandler and the observer that the push plugin registered. */
class VendorPushEventsTest : LaunchedAppTest() {

    /**
     * Builds one expected call: the observer method name, paired with a map of push type and
     * content.
     */
    private fun event(method: String, pushType: Int, content: String?) = method to hashMapOf("pushType" to pushType, "pushContent" to content)

    private fun huaWei() = Robolectric.buildService(HWHmsMessageService::class.java).create().get()

    @Before
    fun registerThePluginsObserver() {
        launch()
        dart.call("zt_push_plugin", "registerPush", null)
    }

    @Test
    fun xiaomiMessagesReachDart() {
        PushMessageReceiver.deliver(app, PushMessageReceiver.TYPE_PASS_THROUGH, MiPushMessage("through", "news", null, null))
        PushMessageReceiver.deliver(app, PushMessageReceiver.TYPE_ARRIVED, MiPushMessage("arrived", null, "alice", null))
        PushMessageReceiver.deliver(app, PushMessageReceiver.TYPE_CLICKED, MiPushMessage("clicked", null, null, "account"))
        // A null message still reaches Dart as a pass-through with empty content. All four events
        // carry push type 1 and the message's first constructor argument as content.
        PushMessageReceiver.deliver(app, PushMessageReceiver.TYPE_PASS_THROUGH, null)
        assertEquals(
            listOf(
                event("onReceivePassThroughMessage", 1, "through"),
                event("onNotificationMessageArrived", 1, "arrived"),
                event("onNotificationMessageClicked", 1, "clicked"),
                event("onReceivePassThroughMessage", 1, "")
            ),
            sent(HYBRID_PUSH_CHANNEL_NAME)
        )
    }

    @Test
    fun huaWeiMessagesAndTokensReachDart() {
        // Data messages from HWHmsMessageService arrive as pass-through with push type 2 and the
        // raw data string as content. Both onNewToken overloads send the token under huaWeiToken.
        huaWei().onMessageReceived(RemoteMessage("{\"id\":2}"))
        huaWei().onNewToken("token-1")
        huaWei().onNewToken("token-2", Bundle())
        assertEquals(
            listOf(
                event("onReceivePassThroughMessage", 2, "{\"id\":2}"),
                "onHuaWeiTokenRefresh" to hashMapOf("huaWeiToken" to "token-1"),
                "onHuaWeiTokenRefresh" to hashMapOf("huaWeiToken" to "token-2")
            ),
            sent(HYBRID_PUSH_CHANNEL_NAME)
        )
    }

    @Test
    fun huaWeiDropsNullMessagesAndEmptyTokens() {
        huaWei().onMessageReceived(null)
        huaWei().onNewToken("")
        huaWei().onNewToken(null, Bundle())
        assertEquals(emptyList<Any>(), sent(HYBRID_PUSH_CHANNEL_NAME))
    }

    @Test
    fun oppoRegisterSuccessReachesDartAndFailureAsksAgainAFewTimes() {
        OPPOPushCallbackResultServiceImpl.getInstance().onRegister(0, "oppo-id")
        assertEquals(listOf("onOPPORegisterIdGet" to hashMapOf("oppoRegisterId" to "oppo-id")), sent(HYBRID_PUSH_CHANNEL_NAME))
        dart.call(
            "zt_push_plugin", "registerOPPOPush",
            mapOf("oppoRegisterAppKey" to "key", "oppoRegisterAppSecret" to "secret", "oppoRegisterChannelId" to "orders")
        )
        // HeytapPushManager.register answers code 0 with an id computed from key, secret and
        // package, and that event lands last.
        val registered = sent(HYBRID_PUSH_CHANNEL_NAME).last()
        OPPOPushCallbackResultServiceImpl.getInstance().onRegister(-1, null)
        // The failure code leads to asking again, and getRegister replays the stored id, so
        // exactly one more copy of the registered event arrives.
        assertEquals(listOf(registered, registered), sent(HYBRID_PUSH_CHANNEL_NAME).takeLast(2))
        dart.call("zt_push_plugin", "registerOPPOPush", mapOf("oppoRegisterAppKey" to "", "oppoRegisterChannelId" to "orders"))
        // With an empty key every answer is -1 with no id, so each retry fails too. The count
        // staying at three shows that the retries stop without sending anything.
        assertEquals(3, sent(HYBRID_PUSH_CHANNEL_NAME).size)
    }
}
