/*
 * Signed-out navigation: protected tabs send the user to sign-in, and back always returns to the
 * screen it came from. The calculator is also checked against typed values.
 */
package com.example

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTextReplacement
import com.example.ui.components.BottomTab
import org.junit.Assert.assertTrue
import org.junit.Test

class NavigationTest : AppTest() {
    @Test
    fun protectedTabsOpenSignInAndBackReturnsToLanding() {
        launch()
        // Each of these three tabs opens the sign-in screen when nobody is signed in, and back
        // returns to Landing every time.
        for (protected in listOf(BottomTab.PORTFOLIO, BottomTab.SIGNALS, BottomTab.JOURNAL)) {
            choose(protected)
            assertTrue(shows("ورود به حساب کاربری"))
            back()
            tab(BottomTab.LANDING).assertIsSelected()
        }
        // Subscription opens without signing in, and back from the support chat returns to
        // Subscription, not Landing.
        choose(BottomTab.SUBSCRIPTION)
        tab(BottomTab.SUBSCRIPTION).assertIsSelected()
        clickIcon("پشتیبانی هوشمند")
        back()
        tab(BottomTab.SUBSCRIPTION).assertIsSelected()
    }

    @Test
    fun calculatorComputesFromWhatIsTypedAndBackReturns() {
        launch()
        click("ماشین حساب معاملاتی")
        // The calculator's starting position value, before anything is typed.
        assertTrue(shows("$2,000.00"))
        // The fields are found by test tag because their labels are not used as matchers here.
        rule.onNodeWithTag("calc_margin_input").performTextReplacement("250")
        rule.onNodeWithTag("calc_tp_input").performTextReplacement("70350")
        rule.waitForIdle()
        // 250 margin at 20x is a 5,000 position; a 5% move to the target earns 250 (100% of margin).
        assertTrue(shows("$5,000.00"))
        assertTrue(shows("+$250.00 (100.0٪)"))
        // Short, the same target loses and the stop above entry gains: one sign each, from the value.
        click("شورت (فروش)")
        assertTrue(shows("-$250.00 (-100.0٪)"))
        assertTrue(shows("+$74.63"))
        back()
        tab(BottomTab.LANDING).assertIsSelected()
    }

    @Test
    fun aboutAndContactShowTheirCards() {
        launch()
        click("درباره ما")
        assertTrue(shows("بنیان‌گذاری و متدولوژی اختصاصی مهندس نمونه"))
        back()
        click("تماس با ما")
        assertTrue(shows("اطلاعات ارتباطی رسمی"))
        assertTrue(shows("support@sample-ax.example"))
        assertTrue(shows("@SAMPLE_AX_Official"))
        back()
        tab(BottomTab.LANDING).assertIsSelected()
    }
}
