/*
 * Holds an immutable snapshot of an account's balances, asset holdings and open positions, with
 * defaults that give an empty summary.
 */
package com.example.model

/**
 * The connectedSinceMillis default is evaluated at each construction, so an instance built without
 * it gets that moment's clock time.
 */
data class PortfolioSummary(
    val exchangeId: String = "bitunix",
    val totalBalanceUsd: Double = 0.0,
    val spotBalanceUsd: Double = 0.0,
    val walletBalanceUsd: Double = 0.0,
    val freeUsdt: Double = 0.0,
    val lockedInTradesUsd: Double = 0.0,
    val currencyUnitFa: String = "تتر (USDT)",
    val totalBalanceLocalFa: String = "",
    val activePositionsCount: Int = 0,
    val connectedSinceMillis: Long = System.currentTimeMillis(),
    val holdings: List<HoldingAsset> = emptyList(),
    val openPositions: List<OpenPosition> = emptyList()
)
