/*
 * Holds one withdrawal's amount, destination, network, asset, memo, status and transaction hash.
 */
package com.example.model

/**
 * Every field has a default, and the timestamp is read when the instance is constructed.
 */
data class AffiliateWithdrawal(
    val id: String = "",
    val amountUsd: Double = 0.0,
    val destinationAddress: String = "",
    val network: String = "",
    val asset: String = "USDT",
    val memo: String = "",
    val status: String = "SUCCESS",
    val txHash: String = "",
    val createdAtMillis: Long = System.currentTimeMillis()
)
