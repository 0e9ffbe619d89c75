package com.example

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.example.ui.components.BottomTab
import java.net.URLEncoder
import org.junit.Assert.assertEquals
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
        rule.waitUntil(10_000) { shows("پاسخ پشتیبانی به «کارمزد برداشت چقدر است»") }
        assertTrue(shows("با 4 واژه"))

        click("چطور اشتراک بخرم؟")
        rule.waitUntil(10_000) { shows("پاسخ پشتیبانی به «چطور اشتراک بخرم؟»") }
        assertEquals(2, replies())

        typeInto("پیام خود را بنویسید", "   ")
        clickIcon("ارسال")
        assertEquals(2, replies())
        assertTrue(!shows("در حال دریافت پاسخ"))

        clickIcon("بازگشت")
        tab(BottomTab.LANDING).assertIsSelected()
    }

    @Test
    fun landingSearchShowsAnswerAndSources() {
        launch()
        typeInto("درباره بازار بپرسید", "قیمت تتر")
        rule.onNode(hasClickAction() and hasText("جستجو")).performClick()
        rule.waitUntil(10_000) { shows("نتیجه جستجوی بازار برای «قیمت تتر»") }
        scrollTo("https://news.example/search?q=")
        assertTrue(shows("https://news.example/search?q=" + URLEncoder.encode("قیمت تتر", "UTF-8")))
        assertTrue(shows("https://markets.example/search?q="))

        click("تحلیل اتریوم")
        rule.waitUntil(10_000) { shows("نتیجه جستجوی بازار برای «تحلیل اتریوم»") }
        assertTrue(shows("https://news.example/search?q=" + URLEncoder.encode("تحلیل اتریوم", "UTF-8")))
    }
}
