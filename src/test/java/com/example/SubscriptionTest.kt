/*
 * Covers the subscription screen: plan cards, the bot add-on, coupons, the final amount and the
 * stored order. It also checks that a signed-out submit opens sign-in, and calls
 * SubscriptionRegistry.calculateDiscount directly.
 */
package com.example

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.example.model.SubscriptionRegistry
import com.example.ui.components.BottomTab
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale

class SubscriptionTest : AppTest() {
    /**
     * Every field has a default, so Firestore's toObjects can build it. Any other fields in the
     * documents are not compared.
     */
    data class Order(val planId: String = "", val hasBotAddon: Boolean = false, val finalAmountUsd: Double = 0.0, val discountCode: String = "")

    private fun applyCoupon(code: String) {
        /**
         * The coupon box is the only editable field, and replacing its text swaps the code.
         */
        rule.onNode(androidx.compose.ui.test.hasSetTextAction()).performTextReplacement(code)
        click("اعمال")
    }

    @Test
    fun plansAddOnCouponAndOrder() {
        val uid = signedInUser()
        launch()
        choose(BottomTab.SUBSCRIPTION)
        assertTrue(shows("محبوب‌ترین"))
        for (plan in SubscriptionRegistry.plans) {
            scrollTo(plan.durationTitleFa)
            // Formatted in Locale.US, so the price uses a dot and two decimals.
            assertTrue(plan.id, shows(String.format(Locale.US, "$%.2f · %d روز", plan.signalBasePriceUsd, plan.durationDays)))
            plan.savingsBadge?.let { assertTrue(it, shows(it)) }
        }
        scrollTo("اشتراک ۱ هفته‌ای")
        rule.onNodeWithTag("plan_card_WEEKLY").performClick()
        rule.waitForIdle()
        // The only toggle on the screen turns the bot add-on on.
        rule.onNode(androidx.compose.ui.test.isToggleable()).performClick()
        scrollTo("مبلغ نهایی")
        assertTrue(shows("مبلغ نهایی: $25.00"))

        applyCoupon("WRONG")
        assertTrue(shows("کد تخفیف وارد شده معتبر نمی‌باشد"))
        assertTrue(shows("مبلغ نهایی: $25.00"))
        // The code has surrounding spaces and is in lower case, yet it applies: 50% off $25.00
        // leaves $12.50.
        applyCoupon(" first50 ")
        assertTrue(shows("۵۰٪ تخفیف اولین سفارش تریدر اعمال شد"))
        assertTrue(shows("مبلغ نهایی: $12.50"))

        click("ثبت سفارش و فعال‌سازی اشتراک")
        scrollTo("اشتراک فعال: WEEKLY")
        val profile = await { repository.getOrCreateUserProfile(uid, "", "") }
        assertEquals("WEEKLY", profile.subscriptionTier)
        assertTrue(profile.hasAutoBot)
        // One week is 604,800,000 ms. The expiry must fall within the last minute of that window.
        val week = 7L * 24 * 60 * 60 * 1000
        assertTrue(profile.subscriptionExpiryMillis in (System.currentTimeMillis() + week - 60_000)..(System.currentTimeMillis() + week))
        val orders = await { repository.db.collection("users").document(uid).collection("orders").get().await() }
        // The order stores the code trimmed and in upper case, along with the amount after
        // discount.
        assertEquals(listOf(Order("WEEKLY", true, 12.5, "FIRST50")), orders.toObjects(Order::class.java))

        choose(BottomTab.SIGNALS)
        click("BTC/USDT")
        assertTrue(shows("محدوده ورود"))
    }

    @Test
    fun signedOutSubmitOpensSignIn() {
        launch()
        choose(BottomTab.SUBSCRIPTION)
        scrollTo("ثبت سفارش و فعال‌سازی اشتراک")
        // Signed out, submitting opens sign-in instead of placing an order.
        click("ثبت سفارش و فعال‌سازی اشتراک")
        assertTrue(shows("ورود به حساب کاربری"))
        assertFalse(shows("مبلغ نهایی"))
    }

    @Test
    fun couponRules() {
        // The discount is the share of the amount given, whatever the code's case and spaces.
        assertEquals(20.0 to "۲۰٪ تخفیف عیدانه اعمال شد", SubscriptionRegistry.calculateDiscount("nowruz", 100.0))
        assertEquals(25.0, SubscriptionRegistry.calculateDiscount("  IBOTS2026 ", 100.0).first, 1e-9)
        // 10% of 49 is 4.9, so the discount is taken from the amount given, not from a fixed
        // price.
        assertEquals(4.9, SubscriptionRegistry.calculateDiscount("CRYPTO10", 49.0).first, 1e-9)
        assertEquals(30.0, SubscriptionRegistry.calculateDiscount("saman_noori", 100.0).first, 1e-9)
        // An empty or unknown code takes nothing off.
        for (code in listOf("", "NOWRUZ2", "FIRST 50")) {
            assertEquals(0.0 to "کد تخفیف وارد شده معتبر نمی‌باشد", SubscriptionRegistry.calculateDiscount(code, 100.0))
        }
    }
}
