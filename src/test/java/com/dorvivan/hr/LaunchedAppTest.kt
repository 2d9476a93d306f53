package com.dorvivan.hr

import android.content.Intent
import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Launches MainActivity from the launcher intent, as the app starts, and plays the Dart side
 * through the engine's messenger. The activity is destroyed after each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class LaunchedAppTest {
    val app get() = RuntimeEnvironment.getApplication()
    lateinit var controller: ActivityController<MainActivity>
    lateinit var dart: BinaryMessenger

    fun launch(push: Intent.() -> Unit = {}): MainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(push)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        dart = controller.get().flutterEngine!!.dartExecutor.binaryMessenger
        return controller.get()
    }

    /** What native invoked towards Dart on the channel, once the main thread has run. */
    fun sent(channel: String): List<Pair<String, Any?>> {
        shadowOf(Looper.getMainLooper()).idle()
        return dart.sent(channel).map { it.method to it.arguments }
    }

    @After
    fun destroy() {
        if (::controller.isInitialized && !controller.get().isDestroyed) controller.destroy()
    }
}
