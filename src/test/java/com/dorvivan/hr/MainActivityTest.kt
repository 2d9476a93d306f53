/*
 * Launches MainActivity with push payloads in the launch intent or in later intents. It checks
 * that each payload is cached and sent to Dart as a click with push type 5, and that Dart can read
 * the cache over the call-native channel.
 */
package com.dorvivan.hr

import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.dorvivan.lms.Consts.Companion.HYBRID_PUSH_CALL_NATIVE_CHANNEL_NAME
import com.dorvivan.lms.Consts.Companion.HYBRID_PUSH_CHANNEL_NAME
import com.xiaomi.mipush.sdk.MiPushMessage
import io.flutter.plugin.common.BinaryMessenger.NOT_IMPLEMENTED
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class MainActivityTest : LaunchedAppTest() {

    private fun clicked(pushData: String) = "onPushMsgClickedNativeCall" to hashMapOf("pushType" to 5, "pushData" to pushData)

    private fun cache() = dart.call(HYBRID_PUSH_CALL_NATIVE_CHANNEL_NAME, "getCachePushMsg", null)

    @Test
    fun launchesFromTheLauncherWithEveryPluginAttached() {
        val activity = launch()
        assertEquals(HrApplication::class.java, activity.application.javaClass)
        for (channel in listOf("zt_push_plugin", HYBRID_PUSH_CHANNEL_NAME, "zt_map_plugin", "zt_mobile_business_center")) {
            assertNotEquals(channel, NOT_IMPLEMENTED, dart.call(channel, "getPlatformVersion", null))
        }
        // Before any push arrives, the cache answers with an empty list rather than being
        // unhandled.
        assertEquals(emptyList<String>(), cache())
    }

    @Test
    fun pushExtraIsCachedAndSentToDart() {
        launch { putExtra("extra", "{\"id\":1}") }
        assertEquals(listOf(clicked("{\"id\":1}")), sent(HYBRID_PUSH_CHANNEL_NAME))
    }

    @Test
    fun xiaomiNotificationIsCachedAndSentToDart() {
        // A MiPushMessage under key_message supplies its content as the payload.
        launch { putExtra("key_message", MiPushMessage("mi content", null, null, null)) }
        assertEquals(listOf(clicked("mi content")), sent(HYBRID_PUSH_CHANNEL_NAME))
        assertEquals(listOf("mi content"), cache())
    }

    @Test
    fun linkIsDecodedFromBase64() {
        // The link's extra parameter holds Base64 of the UTF-8 text, and NO_WRAP keeps line breaks
        // out of the query.
        val encoded = Base64.encodeToString("推送 push".toByteArray(), Base64.NO_WRAP)
        launch { data = Uri.parse("hr://open?extra=$encoded") }
        assertEquals(listOf(clicked("推送 push")), sent(HYBRID_PUSH_CHANNEL_NAME))
    }

    @Test
    fun linkWithEmptyRemainderGivesEmptyTextAndBadBase64IsDropped() {
        launch { data = Uri.parse("hr://open?extra=") }
        // A lone "Q" is not valid Base64, so this second link is neither sent nor cached, while
        // the empty remainder gives an empty string.
        controller.newIntent(Intent().setData(Uri.parse("hr://open?extra=Q")))
        assertEquals(listOf(clicked("")), sent(HYBRID_PUSH_CHANNEL_NAME))
        assertEquals(listOf(""), cache())
    }

    @Test
    fun pushWhileRunningArrivesThroughOnNewIntent() {
        launch()
        controller.newIntent(Intent().putExtra("extra", "later"))
        assertEquals(listOf(clicked("later")), sent(HYBRID_PUSH_CHANNEL_NAME))
    }

    @Test
    fun dartGetsTheCachedPushes() {
        launch { putExtra("extra", "first") }
        controller.newIntent(Intent().putExtra("extra", "second"))
        // The cache keeps every payload in arrival order, with the launch payload first.
        assertEquals(listOf("first", "second"), cache())
    }

    @Test
    fun destroyClearsTheHandlerAndTheCache() {
        launch { putExtra("extra", "gone") }
        controller.destroy()
        // After destroy the channel handler is gone and the singleton cache is empty.
        assertEquals(NOT_IMPLEMENTED, cache())
        assertEquals(emptyList<String>(), PushMsgCacheManager.getInstance().getCacheMsg())
    }
}
