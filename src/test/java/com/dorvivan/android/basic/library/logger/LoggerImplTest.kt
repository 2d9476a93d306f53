/*
 * Runs under Robolectric, whose ShadowLog keeps every android.util.Log call, to check that a new
 * LoggerImpl drops both d and e and that after config(true) they are logged in call order.
 */
package com.dorvivan.android.basic.library.logger

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggerImplTest {

    @Test
    fun silentUntilConfiguredThenWritesToTheLog() {
        val logger = LoggerImpl()
        val failure = IllegalStateException("boom")
        logger.d("LoggerImplTest", "hidden")
        logger.e("LoggerImplTest", "hidden", failure)
        assertEquals(emptyList<Any>(), ShadowLog.getLogsForTag("LoggerImplTest"))
        logger.config(true)
        logger.d("LoggerImplTest", "debug")
        logger.e("LoggerImplTest", "error", failure)
        // d leaves a debug entry with no throwable, and e leaves an error entry that keeps the
        // throwable it was given.
        assertEquals(
            listOf(Triple(Log.DEBUG, "debug", null), Triple(Log.ERROR, "error", failure)),
            ShadowLog.getLogsForTag("LoggerImplTest").map { Triple(it.type, it.msg, it.throwable) }
        )
    }
}
