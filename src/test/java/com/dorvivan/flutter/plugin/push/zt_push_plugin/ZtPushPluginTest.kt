/*
 * Drives the push plugin through its Dart channel in a launched app and checks the native effects.
 * MiPush register and alias commands are read back from the broadcasts sent to the app. Register
 * ids from HeytapPushManager and tokens from a worker thread are read with sent(), which idles the
 * main looper. The tests also cover the brand checks and what detaching the plugin clears.
 */
package com.dorvivan.flutter.plugin.push.zt_push_plugin

import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.NotificationManager
import android.os.Build
import android.os.Looper
import com.dorvivan.android.library.push.PushHandler
import com.dorvivan.android.library.push.consts.Consts
import com.dorvivan.android.library.push.third.mi.MiPushRegister
import com.dorvivan.android.library.push.third.oppo.OPPOBizMsgCode
import com.dorvivan.hr.LaunchedAppTest
import com.dorvivan.lms.Consts.Companion.HYBRID_PUSH_CHANNEL_NAME
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver.KEY_MESSAGE
import io.flutter.plugin.common.BinaryMessenger.NOT_IMPLEMENTED
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers.setStaticField

class ZtPushPluginTest : LaunchedAppTest() {

    /**
     * Sends the pairs as the argument map, and an empty map when there are none.
     */
    private fun push(method: String, vararg arguments: Pair<String, Any?>) = dart.call("zt_push_plugin", method, mapOf(*arguments))

    private fun grant() = shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE)

    /** The Xiaomi command results broadcast to the app, as "command code [arguments]". */
    private fun commands(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        // Idling first delivers the posted broadcasts. Intents without a command message under
        // KEY_MESSAGE are skipped, and the arguments print as a bracketed list.
        return shadowOf(app).broadcastIntents.mapNotNull { it.getSerializableExtra(KEY_MESSAGE) as? MiPushCommandMessage }
            .map { "${it.command} ${it.resultCode} ${it.commandArguments}" }
    }

    private fun registerOppo() = push(
        "registerOPPOPush", "oppoRegisterAppKey" to "key", "oppoRegisterAppSecret" to "secret",
        "oppoRegisterChannelId" to "orders", "oppoRegisterChannelName" to "Orders", "oppoRegisterChannelDesc" to "Order news"
    )

    private fun awaitUntil(predicate: () -> Boolean) {
        // Polls every 10 ms for at most 500 tries, about five seconds, then returns without
        // failing and leaves the next assertion to fail.
        for (i in 1..500) if (predicate()) return else Thread.sleep(10)
    }

    @Before
    fun start() {
        launch()
    }

    @Test
    fun getPlatformVersionOnBothChannels() {
        assertEquals("Android ${Build.VERSION.RELEASE}", push("getPlatformVersion"))
        assertEquals("Android ${Build.VERSION.RELEASE}", dart.call(HYBRID_PUSH_CHANNEL_NAME, "getPlatformVersion", null))
    }

    @Test
    fun registerPushBindsTheAliasElseTheRegIdAndSetsTheSuccessFlag() {
        grant()
        // The success flag is singleton state, so it is reset here to show that registering sets
        // it.
        MiPushRegister.getInstance().setRegisterSuccessFlag(false)
        assertEquals(0, push("registerPush", "openLog" to true, "appId" to "2882303", "appKey" to "key", "pushAlias" to "alice"))
        // The reg id is cut from the brackets of the first command; for example, "register 0 [id]"
        // gives id.
        val regId = commands()[0].substringAfter("[").substringBefore("]")
        assertEquals(0, push("registerPush", "appId" to "2882303", "appKey" to "key"))
        // Each register is followed by set-alias, with the given alias or else with the reg id
        // itself. Both registers report the same id.
        assertEquals(listOf("register 0 [$regId]", "set-alias 0 [alice]", "register 0 [$regId]", "set-alias 0 [$regId]"), commands())
        MiPushRegister.getInstance().setAliasImmediately(app, "now")
        // Now that registration has succeeded, setAliasImmediately sends set-alias at once instead
        // of only storing the alias.
        assertEquals("set-alias 0 [now]", commands().last())
    }

    @Test
    fun registerPushWaitsForPermissionsAndAFailedRegisterBindsNothing() {
        assertEquals(0, push("registerPush", "appId" to "2882303", "appKey" to "key"))
        assertEquals(emptyList<String>(), commands())
        grant()
        push("registerPush", "appId" to "2882303", "appKey" to "")
        // Once the permissions are granted, an empty app key yields result code 1 with no
        // arguments, and no set-alias follows.
        assertEquals(listOf("register 1 []"), commands())
    }

    @Test
    fun registerOppoPushCreatesTheChannelAndSendsTheRegisterId() {
        assertEquals(0, registerOppo())
        assertEquals("Order news", app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("orders").description)
        val (method, arguments) = sent(HYBRID_PUSH_CHANNEL_NAME).single()
        assertEquals("onOPPORegisterIdGet", method)
        assertNotEquals("null", (arguments as Map<*, *>)["oppoRegisterId"])
    }

    @Test
    fun registerHuaWeiPushSendsTheTokenFromTheWorkerThread() {
        assertEquals(0, push("registerHuaWeiPush", "appId" to "10086"))
        // The token is fetched off the main thread, so the test polls until its event shows.
        awaitUntil { sent(HYBRID_PUSH_CHANNEL_NAME).isNotEmpty() }
        val (method, arguments) = sent(HYBRID_PUSH_CHANNEL_NAME).single()
        assertEquals("onHuaWeiTokenRefresh", method)
        assertTrue((arguments as Map<*, *>)["huaWeiToken"].toString().isNotEmpty())
    }

    @Test
    fun registerHuaWeiPushWithEmptyAppIdLogsTheFailureOnly() {
        // HmsInstanceId.getToken throws on an empty appId. openLog turns the logger on, so the
        // failure shows in the log, and no token event follows.
        push("registerHuaWeiPush", "openLog" to true, "appId" to "")
        awaitUntil { ShadowLog.getLogsForTag(Consts.TAG).any { it.msg == "HW reRegister happen exception" } }
        assertTrue(ShadowLog.getLogsForTag(Consts.TAG).any { it.msg == "HW reRegister happen exception" })
        assertEquals(emptyList<Any>(), sent(HYBRID_PUSH_CHANNEL_NAME))
    }

    @Test
    fun brandChecksFollowBuildBrand() {
        // The brand is matched after trimming and upper-casing: " Honor" passes osIsHuaWei and is
        // reported as "HONOR", while "realme" passes osIsOPPO.
        setStaticField(Build::class.java, "BRAND", " Honor")
        // SystemUtil caches the brand in osName, so the cache is cleared after each change.
        setStaticField(SystemUtil::class.java, "osName", null)
        assertEquals(listOf(true, false, "HONOR"), listOf(push("osIsHuaWei"), push("osIsOPPO"), push("getOSName")))
        setStaticField(Build::class.java, "BRAND", "realme")
        setStaticField(SystemUtil::class.java, "osName", null)
        assertEquals(listOf(false, true), listOf(push("osIsHuaWei"), push("osIsOPPO")))
    }

    @Test
    fun setPushAliasStoresItAndUnsetPushAliasUnbindsAndClearsIt() {
        assertEquals(0, push("setPushAlias", "pushAlias" to "bob"))
        assertEquals("bob", MiPushRegister.getInstance().pushAlias)
        assertEquals(0, push("unsetPushAlias"))
        assertEquals("", MiPushRegister.getInstance().pushAlias)
        // unsetPushAlias empties the stored alias and sends one unset-alias command for the old
        // alias, whatever its result code.
        assertTrue(commands().single().matches(Regex("unset-alias \\d+ \\[bob]")))
    }

    @Test
    fun reRegisterOppoSendsTheRegisterIdAgain() {
        registerOppo()
        assertEquals(0, push("reRegisterOPPO"))
        val sent = sent(HYBRID_PUSH_CHANNEL_NAME)
        // The two events are identical, so reRegisterOPPO replays the same register id.
        assertEquals(listOf(sent[0], sent[0]), sent)
    }

    @Test
    fun otherMethodsAreNotImplemented() {
        assertEquals(NOT_IMPLEMENTED, push("openDoor"))
    }

    @Test
    fun detachClearsHandlersAndStopsEvents() {
        // registerPush puts the plugin's observer in place first, so the late business message
        // below shows that detaching removes it.
        push("registerPush")
        controller.destroy()
        assertEquals(NOT_IMPLEMENTED, push("getPlatformVersion"))
        assertEquals(NOT_IMPLEMENTED, dart.call(HYBRID_PUSH_CHANNEL_NAME, "getPlatformVersion", null))
        PushHandler.getInstance().sendBizMsg(OPPOBizMsgCode.CODE_GET_REGISTER_ID_SUCCESS, "late")
        assertEquals(emptyList<Any>(), sent(HYBRID_PUSH_CHANNEL_NAME))
    }
}
