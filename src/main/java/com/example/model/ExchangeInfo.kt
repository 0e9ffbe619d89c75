/*
 * Describes one exchange's identity, type, spot and futures support, default currency and badge
 * colour.
 */
package com.example.model

data class ExchangeInfo(
    val id: String,
    val nameEn: String,
    val nameFa: String,
    val type: ExchangeType,
    val website: String,
    val supportsFutures: Boolean,
    val supportsSpot: Boolean,
    val defaultCurrency: String,
    val badgeColorHex: Long
) {
    /**
     * Built again on every read by putting website into the favicon query, for example
     * domain=coinex.com at size 128.
     */
    val logoUrl: String
        get() = "https://www.google.com/s2/favicons?domain=$website&sz=128"
}
