/*
 * Holds one asset's symbol, Persian name, amount, USD value and 24-hour percent change.
 */
package com.example.model

data class HoldingAsset(
    val symbol: String,
    val nameFa: String,
    val amount: Double,
    val valueUsd: Double,
    val change24hPercent: Double
)
