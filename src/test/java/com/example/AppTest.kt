package com.example

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.example.data.FirebaseRepository
import com.example.ui.components.BottomTab
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.gemini.GeminiStandInServer

/**
 * Starts MainActivity under Robolectric the way Android launches it, with the stand-ins running
 * and nobody signed in, and drives it as a user would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * An empty rule finds whichever activity ActivityScenario starts.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * Kept so closeApp can close it. It stays null when a test never calls launch or starts its
     * own scenario, as StartTest does.
     */
    private var scenario: ActivityScenario<MainActivity>? = null
    /**
     * Built on first use, so tests that never touch it create no repository. It is a separate
     * instance from any the app builds, and both reach the same Firebase data.
     */
    val repository by lazy { FirebaseRepository(ApplicationProvider.getApplicationContext()) }

    @Before
    fun startStandIns() {
        GeminiStandInServer.start()
        // Signing out here means no session from an earlier test carries over.
        FirebaseAuth.getInstance().signOut()
    }

    @After
    fun closeApp() {
        scenario?.close()
    }

    /** Launches the app and waits out the splash. */
    fun launch(): ActivityScenario<MainActivity> {
        val started = ActivityScenario.launch(MainActivity::class.java)
        scenario = started
        // 6,000 ms on the test clock is past the splash: StartTest finds the splash text still
        // there at 1,000 ms and gone at 6,000.
        rule.mainClock.advanceTimeBy(6_000)
        rule.waitForIdle()
        return started
    }

    /** Makes an account that Firebase already holds a session for, and returns its uid. */
    fun signedInUser(email: String = "user${System.nanoTime()}@example.com"): String =
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123").result.user!!.uid

    /**
     * Matches substrings, but the call fails when more than one node matches.
     */
    fun text(value: String) = rule.onNodeWithText(value, substring = true)

    fun tab(tab: BottomTab) = rule.onNodeWithText(tab.titleFa)

    fun choose(tab: BottomTab) = tab(tab).performClick().also { rule.waitForIdle() }

    fun click(value: String) = text(value).performClick().also { rule.waitForIdle() }

    fun clickIcon(description: String) = rule.onNodeWithContentDescription(description).performClick().also { rule.waitForIdle() }

    fun typeInto(label: String, value: String) {
        // Finds the field by its label. performTextInput appends to any text already there.
        rule.onNode(hasSetTextAction() and hasText(label, substring = true)).performTextInput(value)
        rule.waitForIdle()
    }

    /** Scrolls the screen's vertical list until a node with this text is shown. */
    fun scrollTo(value: String) {
        // Expects exactly one vertically scrollable node on the screen.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToNode(hasText(value, substring = true))
        rule.waitForIdle()
    }

    /**
     * Returns false instead of failing when nothing matches. Nodes a lazy list has not composed
     * are not in the tree, which is why tests call scrollTo before shows.
     */
    fun shows(value: String) = rule.onAllNodesWithText(value, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Blocks the test thread until the suspend block finishes.
     */
    fun <T> await(block: suspend () -> T): T = runBlocking { block() }

    fun back() {
        Espresso.pressBack()
        rule.waitForIdle()
    }
}
