/*
 * Covers sign-up, sign-in and sign-out through the sign-in screen and the profile screen, and
 * checks the results against FirebaseAuth and the stored profile. `openSignIn` and `submit` hold
 * the shared steps: launch, open the form, fill both fields and press the submit button.
 */
package com.example

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextReplacement
import com.example.ui.components.BottomTab
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AuthTest : AppTest() {
    private fun openSignIn() {
        launch()
        click("ورود به پلتفرم")
    }

    private fun submit(email: String, password: String, label: String) {
        typeInto("ایمیل", email)
        typeInto("رمز عبور", password)
        // Picks the clickable node whose exact text is the label, not a heading with the same
        // words.
        rule.onNode(androidx.compose.ui.test.hasClickAction() and androidx.compose.ui.test.hasText(label)).performClick()
        rule.waitForIdle()
    }

    @Test
    fun newAccountLandsOnSignalsWithItsProfile() {
        openSignIn()
        click("حساب ندارید؟ ثبت‌نام کنید")
        // The mixed-case email checks that the profile keeps the email exactly as typed.
        submit("New.Trader@example.com", "secret123", "ثبت‌نام")
        tab(BottomTab.SIGNALS).assertIsSelected()
        val user = FirebaseAuth.getInstance().currentUser!!
        val profile = await { repository.getOrCreateUserProfile(user.uid, "", "") }
        assertEquals("New.Trader@example.com", profile.email)
        // The referral code is "IBO-" followed by the uid's first five letters or digits, in upper
        // case.
        assertEquals("IBO-" + user.uid.filter { it.isLetterOrDigit() }.take(5).uppercase(), profile.referralCode)
        assertTrue(shows(profile.displayName))
    }

    @Test
    fun wrongPasswordAndEmptyFieldAreRefused() {
        val email = "known${System.nanoTime()}@example.com"
        // Creating the account signs it in, so the test signs out before it opens the form.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "right-pass")
        FirebaseAuth.getInstance().signOut()
        openSignIn()
        submit(email, "wrong-pass", "ورود")
        assertTrue(shows("ایمیل یا رمز عبور اشتباه است"))
        assertNull(FirebaseAuth.getInstance().currentUser)
        // With the password cleared, pressing sign-in gives the empty-field message and the
        // sign-in screen stays open.
        rule.onNode(androidx.compose.ui.test.hasSetTextAction() and androidx.compose.ui.test.hasText("رمز عبور"))
            .performTextClearance()
        rule.onNode(androidx.compose.ui.test.hasClickAction() and androidx.compose.ui.test.hasText("ورود")).performClick()
        rule.waitForIdle()
        assertTrue(shows("ایمیل و رمز عبور را وارد کنید"))
        assertTrue(shows("ورود به حساب کاربری"))
    }

    @Test
    fun secondStartSignsInSilently() {
        // A session that exists before launch skips the sign-in screen and opens on Signals.
        signedInUser()
        launch()
        tab(BottomTab.SIGNALS).assertIsSelected()
        assertFalse(shows("ورود / ثبت‌نام"))
    }

    @Test
    fun logoutReturnsToLandingWithNoProfile() {
        signedInUser()
        launch()
        clickIcon("پروفایل")
        scrollTo("خروج از حساب کاربری")
        click("خروج از حساب کاربری")
        tab(BottomTab.LANDING).assertIsSelected()
        assertTrue(shows("ورود / ثبت‌نام"))
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun profileEditsAreSavedAndShownAgain() {
        val uid = signedInUser()
        launch()
        clickIcon("پروفایل")
        // The field already holds the generated name, so it is replaced. The phone field starts
        // empty, so typing into it is enough.
        rule.onNode(androidx.compose.ui.test.hasSetTextAction() and androidx.compose.ui.test.hasText("نام نمایشی"))
            .performTextReplacement("Sara")
        typeInto("شماره موبایل", "09121234567")
        click("ذخیره تغییرات مشخصات")
        val saved = await { repository.getOrCreateUserProfile(uid, "", "") }
        assertEquals("Sara", saved.displayName)
        assertEquals("09121234567", saved.phoneNumber)
        // Going back and opening the profile again shows the values reloaded from storage.
        back()
        clickIcon("پروفایل")
        assertTrue(shows("09121234567"))
        assertTrue(shows("Sara"))
    }
}
