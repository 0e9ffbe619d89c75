/*
 * Stand-in for the Gemini API server, which can't be reached here: a plain HTTP server on this
 * machine's loopback that answers generateContent the way Gemini does, with a reply made from the
 * question it is sent. With a googleSearch tool in the request it also returns grounding sources
 * for that question. start() points the app's settings (gemini.baseUrl, gemini.apiKey) at it.
 */
package stubs.gemini

import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLEncoder

object GeminiStandInServer {
    private val json = ObjectMapper()
    private var server: HttpServer? = null

    /** Starts the server once per process and returns its base URL. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        val running = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).also {
            it.createContext("/") { exchange ->
                val request = json.readTree(exchange.requestBody)
                val question = request.path("contents").lastOrNull()?.path("parts")
                    ?.joinToString(" ") { part -> part.path("text").asText() }?.trim().orEmpty()
                val grounded = request.path("tools").any { tool -> tool.has("googleSearch") }
                val body = json.writeValueAsBytes(reply(question, grounded))
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(if (exchange.requestURI.path.endsWith(":generateContent")) 200 else 404, body.size.toLong())
                exchange.responseBody.use { out -> out.write(body) }
            }
            it.start()
            server = it
        }
        val baseUrl = "http://${running.address.hostString}:${running.address.port}"
        System.setProperty("gemini.baseUrl", baseUrl)
        System.setProperty("gemini.apiKey", "stand-in-key")
        return baseUrl
    }

    private fun reply(question: String, grounded: Boolean): Map<String, Any> {
        val words = question.split(Regex("\\s+")).filter { it.isNotBlank() }
        val text = if (grounded) {
            "نتیجه جستجوی بازار برای «$question»: ${words.size} واژه بررسی شد (${words.joinToString("، ")})."
        } else {
            "پاسخ پشتیبانی به «$question»: پرسش شما با ${words.size} واژه دریافت شد و کارشناسان ما پیگیری می‌کنند."
        }
        val candidate = mutableMapOf<String, Any>(
            "content" to mapOf("role" to "model", "parts" to listOf(mapOf("text" to text))),
            "finishReason" to "STOP",
        )
        if (grounded) {
            val query = URLEncoder.encode(question, "UTF-8")
            candidate["groundingMetadata"] = mapOf(
                "groundingChunks" to listOf("news", "markets").map { site ->
                    mapOf("web" to mapOf("uri" to "https://$site.example/search?q=$query", "title" to "$site.example"))
                },
            )
        }
        return mapOf("candidates" to listOf(candidate))
    }
}
