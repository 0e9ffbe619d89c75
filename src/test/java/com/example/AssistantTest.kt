package com.example

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.example.ui.components.BottomTab
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AssistantTest : AppTest() {
    private fun replies() = rule.onAllNodesWithText("پاسخ پشتیبانی به", substring = true).fetchSemanticsNodes().size

    @Test
    fun supportChatAnswersTypedAndSuggestedQuestions() {
        launch()
        clickIcon("پشتیبانی هوشمند")
        typeInto("پیام خود را بنویسید", "کارمزد برداشت چقدر است")
        clickIcon("ارسال")
        // Replies come back over HTTP, so the test waits up to 10 s instead of checking at once.
        rule.waitUntil(10_000) { shows("پاسخ پشتیبانی به «کارمزد برداشت چقدر است»") }
        rule.onNodeWithText("کارمزد برداشت چقدر است").assertExists()
        // The reply is expected to count the question's four words.
        assertTrue(shows("با 4 واژه"))

        click("چطور اشتراک بخرم؟")
        rule.waitUntil(10_000) { shows("پاسخ پشتیبانی به «چطور اشتراک بخرم؟»") }
        // Exact match, so the nodes counted are the suggestion itself and the sent bubble. The
        // reply, which quotes the question inside other text, does not match.
        assertEquals(2, rule.onAllNodesWithText("چطور اشتراک بخرم؟").fetchSemanticsNodes().size)
        assertEquals(2, replies())

        // A message of spaces only is not sent: the count stays at 2 and no loading text appears.
        typeInto("پیام خود را بنویسید", "   ")
        clickIcon("ارسال")
        assertEquals(2, replies())
        assertFalse(shows("در حال دریافت پاسخ"))

        clickIcon("بازگشت")
        tab(BottomTab.LANDING).assertIsSelected()
    }

    @Test
    fun landingSearchShowsAnswerAndSources() {
        launch()
        typeInto("درباره بازار بپرسید", "قیمت تتر")
        // Requiring a click action picks the button over any other node with the same exact text.
        rule.onNode(hasClickAction() and hasText("جستجو")).performClick()
        rule.waitUntil(10_000) { shows("نتیجه جستجوی بازار برای «قیمت تتر»") }
        scrollTo("https://news.example/search?q=")
        // The source links carry the query URL-encoded as UTF-8.
        assertTrue(shows("https://news.example/search?q=" + URLEncoder.encode("قیمت تتر", "UTF-8")))
        assertTrue(shows("https://markets.example/search?q="))

        click("تحلیل اتریوم")
        rule.waitUntil(10_000) { shows("نتیجه جستجوی بازار برای «تحلیل اتریوم»") }
        assertTrue(shows("https://news.example/search?q=" + URLEncoder.encode("تحلیل اتریوم", "UTF-8")))
    }

    @Test
    fun searchIsBusyUntilTheAnswerComes() {
        // A server that answers only when the test says so, in Gemini's reply format.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).apply { soTimeout = 10_000 }
        val saved = System.getProperty("gemini.baseUrl")
        System.setProperty("gemini.baseUrl", "http://localhost:${server.localPort}")
        try {
            launch()
            typeInto("درباره بازار بپرسید", "BTC")
            rule.onNode(hasClickAction() and hasText("جستجو")).performClick()
            // Until the response is written, the app is still waiting, so the busy text must be
            // showing.
            server.accept().use { connection ->
                assertTrue(shows("در حال جستجو..."))
                // The body has the generateContent shape: candidates[0].content.parts[0].text.
                val body = """{"candidates":[{"content":{"parts":[{"text":"بازار آرام است"}]}}]}""".toByteArray()
                // An exact Content-Length plus Connection: close lets the client read the whole
                // body and finish.
                val head = "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n"
                connection.getOutputStream().write(head.toByteArray() + body)
            }
            rule.waitUntil(10_000) { shows("بازار آرام است") }
            assertFalse(shows("در حال جستجو..."))
        } finally {
            System.setProperty("gemini.baseUrl", saved)
            server.close()
        }
    }
}
