package com.example

import com.example.data.FirebaseRepository

/**
 * The profile is read anew for each field; without a profile or a saved wallet address nothing is
 * requested.
 */
internal suspend fun submitWithdrawal(firebaseRepo: FirebaseRepository, uid: String, amount: Double, userProfileDelegate: androidx.compose.runtime.MutableState<com.example.model.UserProfile?>) {
    // Missing network and asset fall back to defaults; a missing address stops the request
    val walletAddress = getUserProfile(userProfileDelegate)?.walletAddress?.ifBlank { null } ?: return
    val walletNetwork = getUserProfile(userProfileDelegate)?.walletNetwork ?: "TRC20"
    val walletAsset = getUserProfile(userProfileDelegate)?.walletAsset ?: "USDT"
    val walletMemo = getUserProfile(userProfileDelegate)?.walletMemo ?: ""
    firebaseRepo.requestAffiliateWithdrawal(uid, amount, walletAddress, walletNetwork, walletAsset, walletMemo)
}
