/*
 * Describes one selectable asset, the networks it supports, and whether it requires a memo.
 */
package com.example.model

data class CryptoAssetOption(
    val symbol: String,
    val nameFa: String,
    val supportedNetworks: List<String>,
    val requiresMemo: Boolean = false
)
