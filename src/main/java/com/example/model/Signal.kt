/*
 * Holds one trading signal as an immutable record whose fields all have defaults, so a caller can
 * build one with any subset of values. The three helpers below turn its direction, status and
 * profit fields into simple checks.
 */
package com.example.model

data class Signal(
    val id: String = "",
    val symbol: String = "BTC/USDT",
    val baseAsset: String = "BTC",
    val quoteAsset: String = "USDT",
    val exchangeId: String = "bitunix",
    val direction: String = "BUY",
    val signalType: String = "FUTURES",
    val leverage: Int = 20,
    val entryMin: Double = 0.0,
    val entryMax: Double = 0.0,
    val currentPrice: Double = 0.0,
    val takeProfit1: Double = 0.0,
    val takeProfit2: Double = 0.0,
    val takeProfit3: Double = 0.0,
    val stopLoss: Double = 0.0,
    val status: String = "ACTIVE",
    val pnlPercent: Double = 0.0,
    val closedReason: String = "",
    val closedPrice: Double = 0.0,
    val journalAnalysis: String = "",
    val riskNote: String = "مدیریت سرمایه: حداکثر ۲٪ از کل مارجین آزاد",
    val createdAtMillis: Long = System.currentTimeMillis(),
    val closedAtMillis: Long? = null
) {
    /**
     * Case-insensitive, so "buy" also matches; any other direction value reads as not a buy.
     */
    fun isBuy(): Boolean = direction.equals("BUY", ignoreCase = true)
    fun isActive(): Boolean = status.equals("ACTIVE", ignoreCase = true)
    /**
     * The test is inclusive, so a pnlPercent of exactly 0.0 counts as profit.
     */
    fun isProfit(): Boolean = pnlPercent >= 0.0
}
