/*
 * Holds a user's account, subscription, referral, wallet and exchange-connection data as an
 * immutable value whose fields all have defaults; the derived getters recompute their results on
 * every read.
 */
package com.example.model

data class UserProfile(
    val uid: String = "",
    val email: String = "",
    val displayName: String = "",
    val phoneNumber: String = "",
    val isEmailVerified: Boolean = true,
    
    // Subscription details
    val subscriptionTier: String = "NONE",
    val hasAutoBot: Boolean = false,
    val subscriptionExpiryMillis: Long = 0L,

    // Referral
    val referralCode: String = "",
    val referredBy: String = "",
    val affiliateBalanceUsd: Double = 0.0,
    val pendingWithdrawalUsd: Double = 0.0,
    val totalEarningsUsd: Double = 0.0,

    // Wallet
    val walletAddress: String = "",
    val walletNetwork: String = "",
    val walletAsset: String = "",
    val walletMemo: String = "",

    // Exchange connection status
    val connectedExchangeId: String = "",
    val apiKeyMasked: String = "",
    val connectionMode: String = "MIXED",
    val connectedAtMillis: Long = 0L
) {
    /**
     * Needs both a tier other than NONE and an expiry later than the current clock, so the default
     * expiry of 0 reads as unsubscribed.
     */
    val isSubscribed: Boolean
        get() = subscriptionTier != "NONE" && subscriptionExpiryMillis > System.currentTimeMillis()

    val hasExchangeConnected: Boolean
        get() = connectedExchangeId.isNotBlank() && apiKeyMasked.isNotBlank()

    val officialAffiliateEmail: String
        get() {
            // Keep only letters, digits, '.', '_' and '-' from the email's local part (or the UID prefix)
            val base = if (email.contains("@")) {
                email.substringBefore("@")
            } else {
                // Without an '@', the first 8 UID characters form the base; a shorter UID is used
                // whole.
                uid.take(8)
            }.filter { it.isLetterOrDigit() || it == '.' || it == '_' || it == '-' }
            
            // An empty filtered base, such as from a blank UID and no email, falls back to the
            // literal "affiliate".
            val cleanBase = if (base.isBlank()) "affiliate" else base
            return "$cleanBase@affiliate-mail.example"
        }
}
