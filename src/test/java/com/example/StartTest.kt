/*
 * Checks the start sequence: the splash shows and then clears, and the landing screen appears with
 * every bottom tab and Landing selected. The test then captures the window with PixelCopy and
 * saves it as target/screenshot.png.
 */
package com.example

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.example.ui.components.BottomTab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Native graphics mode makes PixelCopy render real pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {
    @Test
    fun splashThenLandingWithBarsAndScreenshot() {
        // The activity is started here, not through launch, so the splash can be checked at 1 s.
        // This scenario is closed at the end of the test, not by closeApp.
        val scenario = androidx.test.core.app.ActivityScenario.launch(MainActivity::class.java)
        rule.mainClock.advanceTimeBy(1_000)
        text("TRADING SIGNALS").assertExists()
        rule.mainClock.advanceTimeBy(5_000)
        rule.waitForIdle()
        text("TRADING SIGNALS").assertDoesNotExist()
        text("ورود / ثبت‌نام").assertExists()
        BottomTab.entries.forEach { tab(it).assertExists() }
        tab(BottomTab.LANDING).assertIsSelected()
        text("جستجوی هوشمند بازار").assertExists()

        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // -1 until the PixelCopy callback runs. Idling the main looper runs that callback
            // before the assertion.
            var copied = -1
            PixelCopy.request(activity.window, bitmap, { copied = it }, Handler(Looper.getMainLooper()))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(PixelCopy.SUCCESS, copied)
            File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        scenario.close()
    }
}
