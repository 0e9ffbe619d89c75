/*
 * Describes one subscription duration, with its signal price and bot add-on price in USD and
 * optional badges.
 */
package com.example.model

data class SubscriptionPlan(
    val id: String,
    val durationTitleFa: String,
    val durationSubtitleFa: String,
    val durationDays: Int,
    val signalBasePriceUsd: Double,
    val botAddonPriceUsd: Double,
    val popularBadge: Boolean = false,
    val savingsBadge: String? = null
)
