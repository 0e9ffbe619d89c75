/*
 * Checks the portfolio screen for a signed-in user with no linked exchange, the step-by-step API
 * guide, and the exchange-link form. `sendLinkForm` fills the same form in both the signed-in and
 * signed-out tests. Results are read from the profile and the exchange_accounts subcollection.
 */
package com.example

import com.example.ui.components.BottomTab
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PortfolioTest : AppTest() {
    /**
     * Fills in a 16-character key, a secret, SPOT mode and a note, then scrolls to the submit
     * button, because it sits below the fold.
     */
    private fun sendLinkForm() {
        typeInto("API Key", "AKEY12345678WXYZ")
        typeInto("Secret Key", "top-secret")
        click("SPOT")
        typeInto("یادداشت", "main account")
        scrollTo("ثبت و اتصال صرافی")
        click("ثبت و اتصال صرافی")
        assertTrue(shows("درخواست اتصال ارسال شد"))
    }

    @Test
    fun portfolioShowsTheSampleAndOpensTheGuides() {
        signedInUser()
        launch()
        choose(BottomTab.PORTFOLIO)
        // Each value is scrolled into view first, because the list composes only what is on
        // screen.
        for (value in listOf("Bitunix", "$1,248.60 USDT", "$820.00", "$428.60", "$420.00", "0.0062 BTC", "$412.50", "26.5 TON")) {
            scrollTo(value)
            assertTrue(value, shows(value))
        }
        for (value in listOf("پوزیشن‌های باز (2)", "BTC/USDT · BUY · 20x", "TON/USDT · BUY · 10x", "+55.00$ (+22.0٪)")) {
            scrollTo(value)
            assertTrue(value, shows(value))
        }
        scrollTo("راهنمایی و اتصال کلیدهای API صرافی")
        click("راهنمایی و اتصال کلیدهای API صرافی")
        assertTrue(shows("صرافی خود را انتخاب کنید"))
    }

    @Test
    fun guideStepsAndLinkingAnExchange() {
        val uid = signedInUser()
        launch()
        choose(BottomTab.PORTFOLIO)
        scrollTo("راهنمایی و اتصال کلیدهای API صرافی")
        click("راهنمایی و اتصال کلیدهای API صرافی")
        click("CoinEx")
        assertTrue(shows("راهنمای اتصال API در صرافی کوینکس (CoinEx)"))
        // The CoinEx guide has 4 steps. Next and previous move one step at a time.
        assertTrue(shows("مرحله 1 از 4"))
        click("مرحله بعد")
        assertTrue(shows("مرحله 2 از 4"))
        assertTrue(shows("API Management"))
        click("مرحله قبل")
        assertTrue(shows("Google Authenticator"))
        click("وب‌سایت")
        assertTrue(shows("coinex.com"))

        sendLinkForm()
        val profile = await { repository.getOrCreateUserProfile(uid, "", "") }
        // The exchange id is stored in lower case. The key is masked as its first four and last
        // four characters: "AKEY12345678WXYZ" becomes "AKEY...WXYZ".
        assertEquals("coinex", profile.connectedExchangeId)
        assertEquals("AKEY...WXYZ", profile.apiKeyMasked)
        assertEquals("SPOT", profile.connectionMode)
        val record = await {
            // Read directly from users/{uid}/exchange_accounts/coinex.
            repository.db.collection("users").document(uid).collection("exchange_accounts").document("coinex").get().await()
        }
        assertTrue(record.exists())
        back()
        scrollTo("صرافی کوینکس")
        assertTrue(shows("صرافی کوینکس (CoinEx)"))
        assertTrue(shows("AKEY...WXYZ · SPOT"))
    }

    @Test
    fun signedOutLinkingStoresNothing() {
        // Counts documents in the users collection, before and after the submit.
        val users = { await { repository.db.collection("users").get().await().size() } }
        val before = users()
        launch()
        click("آموزش اتصال API صرافی‌ها")
        click("Bybit")
        sendLinkForm()
        // Signed out, the form still reports success, yet no user document is added.
        assertEquals(before, users())
    }
}
