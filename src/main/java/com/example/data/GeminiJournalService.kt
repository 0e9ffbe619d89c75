/*
 * Each public call moves to Dispatchers.IO, builds a GenerateContentConfig for its purpose and
 * sends one generateContent request with the fixed model through a shared client. askSupport adds
 * a system instruction and returns the reply text. searchMarket turns on the Google Search tool
 * and returns that text together with the web links from the first candidate's grounding metadata.
 * The client is created on first use from the two settings and reused after that.
 */
package com.example.data

import com.google.genai.Client
import com.google.genai.types.Content
import com.google.genai.types.GenerateContentConfig
import com.google.genai.types.GoogleSearch
import com.google.genai.types.HttpOptions
import com.google.genai.types.Part
import com.google.genai.types.Tool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks Gemini for the support chat's replies and for the landing page's search-grounded market
 * answers. The endpoint and key are settings: the system properties gemini.baseUrl and
 * gemini.apiKey, else the environment variables GEMINI_BASE_URL and GEMINI_API_KEY. Any failure
 * comes back as a readable answer, never as an exception.
 */
class GeminiJournalService {
    /**
     * by lazy builds the client once, on first access and thread-safely, so the settings are read
     * at that moment and later changes to them are not seen.
     */
    private val client: Client by lazy {
        val builder = Client.builder().apiKey(setting("gemini.apiKey", "GEMINI_API_KEY").orEmpty())
        // A base URL is applied only when one of its two settings is found; otherwise the builder
        // keeps its default endpoint.
        setting("gemini.baseUrl", "GEMINI_BASE_URL")?.let { builder.httpOptions(HttpOptions.builder().baseUrl(it).build()) }
        builder.build()
    }

    suspend fun askSupport(question: String): String = withContext(Dispatchers.IO) {
        try {
            val config = GenerateContentConfig.builder()
                .systemInstruction(Content.fromParts(Part.fromText(SUPPORT_INSTRUCTION)))
                .build()
            // A null text() falls back to NO_ANSWER, so the caller always gets a string.
            client.models.generateContent(MODEL, question, config).text() ?: NO_ANSWER
        } catch (e: Exception) {
            UNAVAILABLE
        }
    }

    suspend fun searchMarket(query: String): SearchGroundingResult = withContext(Dispatchers.IO) {
        try {
            val config = GenerateContentConfig.builder()
                .tools(Tool.builder().googleSearch(GoogleSearch.builder().build()).build())
                .build()
            val response = client.models.generateContent(MODEL, query, config)
            // Every step here is an Optional or nullable, so a missing candidate, grounding
            // metadata or chunk list ends in an empty list rather than an error. Only the first
            // candidate is read.
            val chunks = response.candidates().orElse(emptyList()).firstOrNull()
                ?.groundingMetadata()?.orElse(null)?.groundingChunks()?.orElse(null).orEmpty()
            // mapNotNull drops chunks without a web URI, so sources can be shorter than the chunk
            // list, or empty.
            SearchGroundingResult(
                answer = response.text() ?: NO_ANSWER,
                sources = chunks.mapNotNull { it.web().orElse(null)?.uri()?.orElse(null) }
            )
        } catch (e: Exception) {
            SearchGroundingResult(UNAVAILABLE, emptyList())
        }
    }

    /**
     * A JVM system property wins over the environment variable for the same setting.
     */
    private fun setting(property: String, environment: String): String? =
        System.getProperty(property) ?: System.getenv(environment)

    private companion object {
        const val MODEL = "gemini-2.5-flash"
        const val SUPPORT_INSTRUCTION = "شما دستیار پشتیبانی یک سامانه سیگنال معاملات ارز دیجیتال هستید. کوتاه و به فارسی پاسخ دهید."
        const val NO_ANSWER = "پاسخی دریافت نشد."
        const val UNAVAILABLE = "ارتباط با دستیار هوشمند برقرار نشد. لطفاً دوباره تلاش کنید."
    }
}
