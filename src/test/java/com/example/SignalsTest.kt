/*
 * Covers the signals list, its search, the gate that hides the detail from non-subscribers, the
 * live appearance of a newly published signal, and the journal of closed signals. A subscription
 * is set through the repository before launch when the detail must be visible.
 */
package com.example

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import com.example.model.Signal
import com.example.ui.components.BottomTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SignalsTest : AppTest() {
    private fun search(symbol: String) {
        // The search box is the only editable field on this screen, and replacing its text swaps
        // the query.
        rule.onNode(androidx.compose.ui.test.hasSetTextAction()).performTextReplacement(symbol)
        rule.waitForIdle()
    }

    @Test
    fun listSearchEmptyStateAndGate() {
        signedInUser()
        launch()
        // Newest first: BTC (55 minutes old), then ETH, SOL and TON.
        val tops = listOf("BTC/USDT", "ETH/USDT", "SOL/USDT", "TON/USDT").map { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        // Sorted tops mean the pairs appear top to bottom in exactly this order.
        assertEquals(tops.sorted(), tops)
        // A lowercase query still finds SOL/USDT and hides the other pairs.
        search("sol")
        assertTrue(shows("SOL/USDT"))
        assertFalse(shows("BTC/USDT"))
        search("XYZ")
        assertTrue(shows("سیگنال فعالی با این فیلتر یافت نشد"))
        search("ETH")
        click("ETH/USDT")
        // A user without a subscription gets the gate instead of the entry range.
        assertTrue(shows("فقط برای مشترکین فعال"))
        assertFalse(shows("محدوده ورود"))
        click("مشاهده پلن‌های اشتراک")
        tab(BottomTab.SUBSCRIPTION).assertIsSelected()
    }

    @Test
    fun subscriberSeesTheDetail() {
        val uid = signedInUser()
        await {
            repository.getOrCreateUserProfile(uid, "", "")
            // Activates a 30-day MONTHLY plan with no bot add-on, a price of 49.0 and no discount
            // code.
            repository.applySubscriptionOrder(uid, "MONTHLY", false, 30, 49.0, "")
        }
        launch()
        click("BTC/USDT")
        for (value in listOf("67100.0 - 67450.0", "68200.0", "69100.0", "70500.0", "66400.0", "ورود پله‌ای")) {
            assertTrue(value, shows(value))
        }
        back()
        assertTrue(shows("سیگنال‌های فعال"))
    }

    @Test
    fun publishedSignalAppearsLive() {
        signedInUser()
        launch()
        assertFalse(shows("XRP/USDT"))
        await { repository.publishAdminSignal(Signal(id = "SIG-LIVE", symbol = "XRP/USDT", baseAsset = "XRP", direction = "SELL")) }
        // The list updates without a relaunch, so the test waits up to 5 s for the new pair.
        rule.waitUntil(5_000) { shows("XRP/USDT") }
        assertTrue(shows("فروش (SELL)"))
    }

    @Test
    fun journalShowsTheClosedSignals() {
        signedInUser()
        launch()
        choose(BottomTab.JOURNAL)
        for (result in listOf("+128.5٪", "+72.0٪", "+94.2٪", "-18.5٪")) {
            scrollTo(result)
            assertTrue(result, shows(result))
        }
        assertTrue(shows("استاپ‌لاس فعال شد"))
        assertTrue(shows("قیمت بسته شدن: 170.8"))
        assertTrue(shows("تحلیل درس‌آموز و شفاف استاپ سولانا"))
        // TON is among the active signals but is not listed in the journal.
        assertFalse(shows("TON/USDT"))
    }
}
