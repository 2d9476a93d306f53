/*
 * Exercises the push library directly, without launching the app. PushModule keeps one
 * process-wide list of PushObserver instances, and PushHandler's notify and sendBizMsg calls walk
 * that list. The tests pin its order, duplicate and mid-dispatch rules, the logger it holds, the
 * permission helpers, alias storage and the launch component lookup. The observer list outlives
 * each test, so every test that registers an observer unregisters it before asserting.
 */
package com.dorvivan.android.library.push.third

import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.content.Context
import com.dorvivan.android.basic.library.logger.LoggerImpl
import com.dorvivan.android.library.push.PushHandler
import com.dorvivan.android.library.push.PushModule
import com.dorvivan.android.library.push.observer.PushObserver
import com.dorvivan.android.library.push.third.huawei.HWBizMsgCode
import com.dorvivan.android.library.push.third.mi.MiPushRegister
import com.dorvivan.android.library.push.util.Utils
import com.dorvivan.flutter.plugin.push.zt_push_plugin.SystemUtil
import com.dorvivan.hr.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushLibraryTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Appends a line naming itself and the event to a list that all recorders share, so one list
     * shows the order across observers.
     */
    private class Recorder(val name: String, val events: MutableList<String>) : PushObserver {
        override fun onNotificationMessageArrived(context: Context?, pushType: Int, content: String?) { events += "$name arrived $content" }
        override fun onNotificationMessageClicked(context: Context?, pushType: Int, content: String?) { events += "$name clicked $content" }
        override fun onReceivePassThroughMessage(context: Context?, pushType: Int, message: String?) { events += "$name through $message" }
        override fun onBizMsgSend(what: Int, dataObj: Any?) { events += "$name biz $dataObj" }
    }

    @Test
    fun pushModuleHandsEachEventToEveryObserverOnceInOrder() {
        val events = mutableListOf<String>()
        val first = Recorder("first", events)
        val second = Recorder("second", events)
        PushModule.registerPushObserver(first)
        PushModule.registerPushObserver(second)
        // Registering first a second time adds nothing: the expected list has one entry per
        // observer per event, in order of first registration.
        PushModule.registerPushObserver(first)
        PushHandler.getInstance().notifyObserverMessageArrived(app, 1, "a")
        PushHandler.getInstance().notifyObserverMessageClicked(app, 1, "c")
        PushHandler.getInstance().notifyObserverPassThroughMessage(app, 1, "t")
        PushModule.unregisterPushObserver(first)
        // With first removed, only second gets "b". Once second is removed too, the next send
        // reaches no one, so "none" never appears.
        PushHandler.getInstance().sendBizMsg(HWBizMsgCode.ON_TOKEN_REFRESH, "b")
        PushModule.unregisterPushObserver(second)
        PushHandler.getInstance().sendBizMsg(HWBizMsgCode.ON_TOKEN_REFRESH, "none")
        assertEquals(
            listOf("first arrived a", "second arrived a", "first clicked c", "second clicked c", "first through t", "second through t", "second biz b"),
            events
        )
    }

    @Test
    fun anObserverRegisteredWhileAnEventIsSentDoesNotStopIt() {
        val events = mutableListOf<String>()
        val late = Recorder("late", events)
        // Delegates every callback to a recorder, but on each business message it also registers
        // late while PushHandler is still sending that message.
        val first = object : PushObserver by Recorder("first", events) {
            override fun onBizMsgSend(what: Int, dataObj: Any?) { events += "first biz $dataObj"; PushModule.registerPushObserver(late) }
        }
        PushModule.registerPushObserver(first)
        PushHandler.getInstance().sendBizMsg(HWBizMsgCode.ON_TOKEN_REFRESH, "b")
        PushHandler.getInstance().sendBizMsg(HWBizMsgCode.ON_TOKEN_REFRESH, "c")
        PushModule.unregisterPushObserver(first)
        PushModule.unregisterPushObserver(late)
        // late misses "b", which was being sent when it joined, and gets "c" once, because
        // registering it again during "c" adds no copy.
        assertEquals(listOf("first biz b", "first biz c", "late biz c"), events)
    }

    @Test
    fun openLogConfiguresTheLoggerThatIsSet() {
        val logger = LoggerImpl()
        PushModule.setLogger(logger)
        assertSame(logger, PushModule.logger())
        // LoggerImpl is silent until config(true) is called on it, so the message showing below
        // proves that openLog configured the logger passed to setLogger.
        PushModule.openLog()
        logger.d("PushLibraryTest", "shown")
        assertEquals(listOf("shown"), ShadowLog.getLogsForTag("PushLibraryTest").map { it.msg })
    }

    @Test
    fun permissionsAreCheckedAndAskedFor() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // As asserted, permissionsCheck answers true while READ_PHONE_STATE is not granted and
        // false once it is.
        assertTrue(Utils.permissionsCheck(app, arrayOf(READ_PHONE_STATE)))
        Utils.dynamicPermissionsApply(activity, arrayOf(READ_PHONE_STATE))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(READ_PHONE_STATE), request.requestedPermissions.toList())
        // dynamicPermissionsApply asks for exactly the given permissions, with request code 1.
        assertEquals(1, request.requestCode)
        shadowOf(app).grantPermissions(READ_PHONE_STATE)
        assertFalse(Utils.permissionsCheck(app, arrayOf(READ_PHONE_STATE)))
        assertTrue(Utils.shouldInit(app))
    }

    @Test
    fun aliasIsOnlyStoredUntilRegistrationSucceeds() {
        MiPushRegister.getInstance().setRegisterSuccessFlag(false)
        // While the success flag is false the alias is only kept for later and no broadcast goes
        // out, so nothing is bound yet.
        MiPushRegister.getInstance().setAliasImmediately(app, "later")
        assertEquals("later", MiPushRegister.getInstance().pushAlias)
        assertEquals(emptyList<Any>(), shadowOf(app).broadcastIntents)
    }

    @Test
    fun launchIntentComponentIsMainActivity() {
        // SystemUtil must resolve the package's launch intent to MainActivity, compared by class
        // name.
        assertEquals(MainActivity::class.java.name, SystemUtil.getLaunchIntentComponentName(app))
    }
}
