/*
 * Checks that the map and business-centre channels each answer getPlatformVersion with the Android
 * release and leave any other method unhandled.
 */
package com.dorvivan.flutter.plugin.map.zt_map_plugin

import android.os.Build
import com.dorvivan.hr.LaunchedAppTest
import io.flutter.plugin.common.BinaryMessenger.NOT_IMPLEMENTED
import org.junit.Assert.assertEquals
import org.junit.Test

/** The map and business-centre plugins, as the app's registrant attaches them. */
class OtherPluginsTest : LaunchedAppTest() {

    private fun answers(channel: String) {
        launch()
        assertEquals("Android ${Build.VERSION.RELEASE}", dart.call(channel, "getPlatformVersion", null))
        assertEquals(NOT_IMPLEMENTED, dart.call(channel, "getLocation", null))
    }

    @Test
    fun mapPluginAnswersPlatformVersionOnly() = answers("zt_map_plugin")

    @Test
    fun businessCenterPluginAnswersPlatformVersionOnly() = answers("zt_mobile_business_center")
}
