/*
 * Checks the rules beneath the screens directly, with no activity launched: profile creation,
 * withdrawals, key masking, the sample portfolio, subscription state, the affiliate mail and the
 * sign-up error messages. The repository and AuthManager are called on the application context,
 * and UserProfile getters are checked on profiles built in place.
 */
package com.example

import androidx.test.core.app.ApplicationProvider
import com.example.data.AuthManager
import com.example.data.FirebaseRepository
import com.example.model.UserProfile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules under the jobs, through the repository, the auth manager and the models. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val repository = FirebaseRepository(context)

    @Test
    fun profileIsMadeOnceWithItsReferralCode() = runBlocking {
        // The nanoTime suffix keeps the uid new on every run. Only letters and digits count toward
        // the code, so "abcde" becomes "ABCDE".
        val uid = "a-b_c.d!e12-" + System.nanoTime()
        val first = repository.getOrCreateUserProfile(uid, "first@example.com", "")
        assertEquals("IBO-ABCDE", first.referralCode)
        assertEquals("کاربر گرامی IBO-TS", first.displayName)
        // A second call with other details returns the first profile unchanged, so nothing is
        // overwritten.
        val again = repository.getOrCreateUserProfile(uid, "other@example.com", "Other")
        assertEquals(first, again)
    }

    @Test
    fun withdrawalBeyondTheBalanceLeavesZeroAndShortKeysAreHidden() = runBlocking {
        val uid = "wd-" + System.nanoTime()
        val profile = repository.getOrCreateUserProfile(uid, "w@example.com", "")
        repository.updateUserProfile(profile.copy(affiliateBalanceUsd = 30.0, pendingWithdrawalUsd = 5.0))
        // The request is larger than the balance: the balance is set to 0 and pending grows by the
        // full 50, so 5 + 50 = 55.
        val withdrawal = repository.requestAffiliateWithdrawal(uid, 50.0, "addr", "TRC20", "USDT", "")
        assertEquals("PROCESSING", withdrawal.status)
        var after = repository.getOrCreateUserProfile(uid, "", "")
        assertEquals(0.0 to 55.0, after.affiliateBalanceUsd to after.pendingWithdrawalUsd)

        // An 8-character key is hidden entirely as "****", unlike the 4+4 mask that PortfolioTest
        // shows for a 16-character key.
        repository.saveExchangeCredentials(uid, "nobitex", "12345678", "secret", "SPOT", "")
        after = repository.getOrCreateUserProfile(uid, "", "")
        assertEquals("****", after.apiKeyMasked)
        // The sample portfolio follows the linked exchange. An unknown exchange id falls back to
        // bitunix.
        val portfolio = repository.getSamplePortfolio(after)
        assertEquals("nobitex", portfolio.exchangeId)
        assertEquals("تومان", portfolio.currencyUnitFa)
        assertEquals("bitunix", repository.getSamplePortfolio(UserProfile(connectedExchangeId = "unknown")).exchangeId)
    }

    @Test
    fun subscriptionAndAffiliateMailRules() {
        val future = System.currentTimeMillis() + 60_000
        // Subscribed means a tier other than NONE together with an expiry still in the future. An
        // expiry of 1 ms after the epoch is long past.
        assertTrue(UserProfile(subscriptionTier = "MONTHLY", subscriptionExpiryMillis = future).isSubscribed)
        assertFalse(UserProfile(subscriptionTier = "MONTHLY", subscriptionExpiryMillis = 1L).isSubscribed)
        assertFalse(UserProfile(subscriptionTier = "NONE", subscriptionExpiryMillis = future).isSubscribed)
        // The "+" is dropped from the local part. An empty local part becomes "affiliate". With no
        // email, the first 8 characters of the uid are used: "uid123456789" gives "uid12345".
        assertEquals("a.b_cx@affiliate-mail.example", UserProfile(email = "a.b_c+x@mail.example").officialAffiliateEmail)
        assertEquals("affiliate@affiliate-mail.example", UserProfile(email = "+@x.example").officialAffiliateEmail)
        assertEquals("uid12345@affiliate-mail.example", UserProfile(uid = "uid123456789").officialAffiliateEmail)
    }

    @Test
    fun signUpRefusalsAreExplained() = runBlocking {
        val auth = AuthManager(context)
        val email = "taken${System.nanoTime()}@example.com"
        // signUp and signIn return null on success and a message on refusal. An unknown email gets
        // the same message as a wrong password.
        assertNull(auth.signUp(email, "secret123"))
        assertEquals("این ایمیل قبلاً ثبت شده است", auth.signUp(email, "secret123"))
        assertEquals("رمز عبور باید حداقل ۶ کاراکتر باشد", auth.signUp("short${System.nanoTime()}@example.com", "123"))
        assertEquals("ایمیل یا رمز عبور اشتباه است", auth.signIn("nobody${System.nanoTime()}@example.com", "secret123"))
    }
}
