/*
 * Sets the launcher badge count through BadgerUtils under different Build.BRAND values and checks
 * which route each brand takes: a call on a launcher badge provider, a notification or a
 * broadcast. A recording ContentProvider is installed under two launcher authorities. Its static
 * call list outlives the instances, so it is cleared before each test. setDesktopCornerMark
 * answers true when a route was taken and false for brands it does not handle.
 */
package fr.g123k.flutterappbadger

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.dorvivan.hr.MainActivity
import fr.g123k.flutterappbadge.flutterappbadger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.setStaticField

@RunWith(RobolectricTestRunner::class)
class BadgerUtilsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val calls = Launcher.calls

    /** A launcher's badge provider: it records each call. */
    class Launcher : ContentProvider() {
        companion object {
            /**
             * Kept in the companion so that every provider instance and the test share one list.
             */
            val calls = mutableListOf<Pair<String, Map<String, Any?>>>()
        }

        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
            // Records the method and the extras as a map; extras must not be null here, or the
            // call throws.
            calls += method to extras!!.keySet().associateWith { extras.get(it) }
            return null
        }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** The brand is cached once read, so the cache is emptied with each new brand. */
    private fun setBrand(brand: String) {
        setStaticField(Build::class.java, "BRAND", brand)
        setStaticField(SystemUtil::class.java, "osName", null)
    }

    @Before
    fun installLauncherProviders() {
        calls.clear()
        for (authority in listOf("com.huawei.android.launcher.settings", "com.android.badge")) {
            // Each authority gets its own provider instance, and all of them write to the shared
            // list.
            Robolectric.buildContentProvider(Launcher::class.java).create(authority)
        }
    }

    @Test
    fun huaWeiAndHonorCallTheLauncherProvider() {
        for (brand in listOf("HUAWEI", "honor")) {
            setBrand(brand)
            assertTrue(BadgerUtils.setDesktopCornerMark(app, 3))
        }
        val change = "change_badge" to mapOf("package" to app.packageName, "class" to MainActivity::class.java.name, "badgenumber" to 3)
        // Both brands make the same change_badge call with package, launch class and count. Which
        // authority receives it is not checked.
        assertEquals(listOf(change, change), calls)
    }

    @Test
    fun xiaomiPostsANotificationOnItsChannel() {
        setBrand("Xiaomi")
        assertTrue(BadgerUtils.setDesktopCornerMark(app, 4))
        val manager = app.getSystemService(NotificationManager::class.java)!!
        val notification = shadowOf(manager).allNotifications.single()
        // The badge rides on a notification posted on its own channel and titled with that
        // channel's description string.
        assertEquals("xiaomi_desktop_corner_mark_notification_channel", notification.channelId)
        assertEquals(app.getString(R.string.app_xiaomi_desktop_corner_mark_notification_channel_desc), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(R.mipmap.ic_launcher, notification.smallIcon.resId)
    }

    @Test
    fun vivoSendsTheBroadcast() {
        setBrand("vivo")
        assertTrue(BadgerUtils.setDesktopCornerMark(app, 5))
        val intent = shadowOf(app).broadcastIntents.single()
        assertEquals("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM", intent.action)
        // The broadcast names the package and the launch activity and carries the count as
        // notificationNum.
        assertEquals(listOf(app.packageName, MainActivity::class.java.name, 5),
            listOf(intent.getStringExtra("packageName"), intent.getStringExtra("className"), intent.getIntExtra("notificationNum", 0)))
    }

    @Test
    fun oppoBroadcastsWhenAReceiverResolvesElseCallsTheProviderWithZeroAsMinusOne() {
        setBrand("OPPO")
        // With no receiver for com.oppo.unsettledevent, the provider is called instead, and a
        // count of 0 is passed as -1.
        assertTrue(BadgerUtils.setDesktopCornerMark(app, 0))
        assertEquals(listOf("setAppBadgeCount" to mapOf("app_badge_count" to -1)), calls)
        val receiver = ComponentName("com.oppo.launcher", "com.oppo.launcher.BadgeReceiver")
        shadowOf(app.packageManager).addOrUpdateReceiver(ActivityInfo().apply { packageName = receiver.packageName; name = receiver.className })
        shadowOf(app.packageManager).addIntentFilterForReceiver(receiver, IntentFilter("com.oppo.unsettledevent"))
        // Once a receiver resolves that action, the broadcast carries the count in both number and
        // upgradeNumber. The call list stays at one entry, so the provider is skipped.
        assertTrue(BadgerUtils.setDesktopCornerMark(app, 6))
        val intent = shadowOf(app).broadcastIntents.single()
        assertEquals(listOf(app.packageName, 6, 6),
            listOf(intent.getStringExtra("pakeageName"), intent.getIntExtra("number", 0), intent.getIntExtra("upgradeNumber", 0)))
        assertEquals(1, calls.size)
    }

    @Test
    fun otherBrandsAndRealmeSetNoBadge() {
        for (brand in listOf("samsung", "realme")) {
            setBrand(brand)
            // Both brands answer false and leave no provider call or broadcast behind.
            assertFalse(BadgerUtils.setDesktopCornerMark(app, 1))
        }
        assertEquals(emptyList<Any>(), calls + shadowOf(app).broadcastIntents)
    }
}
