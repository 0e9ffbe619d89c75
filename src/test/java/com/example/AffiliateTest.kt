/*
 * Drives the affiliate tab through the UI and then reads the results back through the repository
 * and Firestore. Each UI test first puts balances or history into the user's profile through the
 * repository, then launches, so the first screen already shows that data. The flows covered are
 * wallet validation and saving, withdrawing the whole balance, refusing to withdraw without a
 * wallet, and clearing the history on sign-out. The last test calls the address rules directly,
 * with no UI.
 */
package com.example

import androidx.compose.ui.test.performTextReplacement
import com.example.model.AffiliateWithdrawal
import com.example.model.SupportedCryptoAssets
import com.example.ui.components.BottomTab
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AffiliateTest : AppTest() {
    /**
     * Text replacement rather than typing, so a second call overwrites the address from the first
     * call instead of appending to it.
     */
    private fun enterAddress(address: String) {
        rule.onNode(androidx.compose.ui.test.hasSetTextAction() and androidx.compose.ui.test.hasText("آدرس کیف پول"))
            .performTextReplacement(address)
        click("تایید و اعتبارسنجی آدرس ولت")
    }

    @Test
    fun payoutWalletAndWithdrawal() {
        val uid = signedInUser("partner.one@example.com")
        // The profile is created first and then changed through copy, so only the two balance
        // fields differ from the stored profile.
        await {
            val profile = repository.getOrCreateUserProfile(uid, "partner.one@example.com", "")
            repository.updateUserProfile(profile.copy(affiliateBalanceUsd = 120.0, totalEarningsUsd = 150.0))
        }
        launch()
        choose(BottomTab.AFFILIATE)
        // The email and name arguments can be empty here because the profile already exists, and
        // RulesTest shows that a second getOrCreateUserProfile call returns the stored profile
        // unchanged.
        val profile = await { repository.getOrCreateUserProfile(uid, "", "") }
        assertTrue(shows(profile.referralCode))
        // The affiliate mail keeps the email's local part, dot included, and puts it on the
        // affiliate domain.
        assertTrue(shows("partner.one@affiliate-mail.example"))
        assertTrue(shows("$120.00"))

        // "T12345" has 6 characters, which is under the 10-character floor, so it is refused and
        // nothing is saved.
        enterAddress("T12345")
        assertTrue(shows("معتبر نیست"))
        assertEquals("", await { repository.getOrCreateUserProfile(uid, "", "") }.walletAddress)

        // "T" plus 33 letters makes a 34-character TRC20 address, which passes the TRC20 rule as
        // addressRules shows.
        val address = "T" + "R".repeat(33)
        enterAddress(address)
        assertTrue(shows("کیف پول با موفقیت ذخیره شد"))
        val saved = await { repository.getOrCreateUserProfile(uid, "", "") }
        // The network and asset were never picked in this test, so the saved pair is the form's
        // starting selection.
        assertEquals(listOf(address, "TRC20 (ترون)", "USDT"), listOf(saved.walletAddress, saved.walletNetwork, saved.walletAsset))
        assertTrue(shows("کیف پول ثبت‌شده: USDT · TRC20 (ترون) · $address"))

        // Scrolling to the empty-history message first proves that no withdrawal existed before
        // the request.
        scrollTo("هنوز تراکنش برداشتی ثبت نشده است")
        scrollTo("درخواست برداشت آنی موجودی")
        click("درخواست برداشت آنی موجودی")
        scrollTo("PROCESSING")
        assertTrue(shows("$120.00 USDT · TRC20 (ترون) · PROCESSING"))
        assertFalse(shows("هنوز تراکنش برداشتی ثبت نشده است"))
        val after = await { repository.getOrCreateUserProfile(uid, "", "") }
        // The whole balance moves to pending: 120 becomes 0, and pending goes from 0 to 120.
        assertEquals(0.0 to 120.0, after.affiliateBalanceUsd to after.pendingWithdrawalUsd)
        val records = await {
            repository.db.collection("users").document(uid).collection("affiliate_withdrawals").get().await()
                .toObjects(AffiliateWithdrawal::class.java)
        }
        assertEquals(listOf(address to "PROCESSING"), records.map { it.destinationAddress to it.status })
    }

    @Test
    fun noWithdrawalWithoutAWalletAndNoHistoryAfterSignOut() {
        val uid = signedInUser()
        // Counts the documents under users/{uid}/affiliate_withdrawals each time it is called, so
        // the count can be compared before and after the click.
        val withdrawals = { await { repository.db.collection("users").document(uid).collection("affiliate_withdrawals").get().await().size() } }
        await {
            val profile = repository.getOrCreateUserProfile(uid, "", "")
            // Makes one PROCESSING record before launch. The 80 balance is set afterwards, and no
            // wallet address is ever saved on the profile.
            repository.requestAffiliateWithdrawal(uid, 5.0, "T" + "R".repeat(33), "TRC20 (ترون)", "USDT", "")
            repository.updateUserProfile(profile.copy(affiliateBalanceUsd = 80.0))
        }
        launch()
        choose(BottomTab.AFFILIATE)
        scrollTo("درخواست برداشت آنی موجودی")
        click("درخواست برداشت آنی موجودی")
        // With no saved wallet, the click adds no record and leaves the balance at 80.
        assertEquals(1, withdrawals())
        assertEquals(80.0, await { repository.getOrCreateUserProfile(uid, "", "") }.affiliateBalanceUsd, 0.0)
        // While signed in, the record made before launch shows in the history.
        scrollTo("PROCESSING")

        // Signed out, the last user's history is gone.
        clickIcon("پروفایل")
        scrollTo("خروج از حساب کاربری")
        click("خروج از حساب کاربری")
        choose(BottomTab.AFFILIATE)
        scrollTo("هنوز تراکنش برداشتی ثبت نشده است")
        assertFalse(shows("PROCESSING"))
    }

    @Test
    fun memoFieldOnlyForAssetsThatNeedIt() {
        signedInUser()
        launch()
        choose(BottomTab.AFFILIATE)
        // The memo field is hidden for the starting asset and appears once TON is chosen, which
        // also switches the network to TON Network.
        assertFalse(shows("ممو / تگ"))
        click("TON")
        assertTrue(shows("TON Network"))
        assertTrue(shows("ممو / تگ"))
    }

    @Test
    fun addressRules() {
        // A reference to validateAddress(address, networkLabel), so each check below reads as a
        // plain call.
        val check = SupportedCryptoAssets::validateAddress
        // TRC20: T and 33 to 35 characters; surrounding spaces don't count.
        assertTrue(check("  T" + "a".repeat(33) + " ", "TRC20 (ترون)"))
        assertFalse(check("X" + "a".repeat(33), "TRC20"))
        assertFalse(check("T" + "a".repeat(36), "TRC20"))
        // The 0x rule covers ERC20, BEP20, Polygon and Arbitrum labels: exactly 42 characters.
        for (network in listOf("ERC20 (اتریوم)", "BEP20 (BSC)", "Polygon Native", "Arbitrum One")) {
            assertTrue(network, check("0x" + "a".repeat(40), network))
            assertFalse(network, check("0x" + "a".repeat(39), network))
        }
        // Bitcoin: 1, 3 or bc1 (case-sensitive).
        assertTrue(check("bc1" + "q".repeat(39), "Bitcoin Native"))
        assertFalse(check("BC1" + "q".repeat(39), "Bitcoin Native"))
        // TON needs EQ or UQ; XRP needs r; Solana checks length only.
        assertTrue(check("UQ" + "a".repeat(46), "TON Network"))
        assertFalse(check("AB" + "a".repeat(46), "TON Network"))
        assertTrue(check("r" + "a".repeat(30), "XRP Ledger"))
        assertTrue(check("a".repeat(32), "Solana Native"))
        assertFalse(check("a".repeat(45), "Solana Native"))
        // Under 10 characters fails everywhere; other networks need 16.
        assertFalse(check("T12345678", "TRC20"))
        assertTrue(check("a".repeat(16), "Optimism"))
        assertFalse(check("a".repeat(15), "Optimism"))
        // Exactly three assets need a memo, in list order.
        assertEquals(listOf("TON", "XRP", "ATOM"), SupportedCryptoAssets.list.filter { it.requiresMemo }.map { it.symbol })
    }
}
