/*
 * Holds an immutable snapshot of one leveraged position: its prices, margin, unrealized profit and
 * loss, and opening time.
 */
package com.example.model

data class OpenPosition(
    val id: String,
    val symbol: String,
    val direction: String,
    val leverage: Int,
    val entryPrice: Double,
    val markPrice: Double,
    val marginUsd: Double,
    val unrealizedPnlUsd: Double,
    val pnlPercent: Double,
    val openedAtMillis: Long
)
