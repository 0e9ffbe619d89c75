package com.example

import com.example.data.FirebaseRepository

/**
 * The profile is read anew for each field; a null profile yields all defaults and an empty memo.
 */
internal suspend fun submitWithdrawal(firebaseRepo: FirebaseRepository, uid: String, amount: Double, userProfileDelegate: androidx.compose.runtime.MutableState<com.example.model.UserProfile?>) {
    // Missing wallet fields fall back to defaults
    val walletAddress = getUserProfile(userProfileDelegate)?.walletAddress ?: "0xDefault"
    val walletNetwork = getUserProfile(userProfileDelegate)?.walletNetwork ?: "TRC20"
    val walletAsset = getUserProfile(userProfileDelegate)?.walletAsset ?: "USDT"
    val walletMemo = getUserProfile(userProfileDelegate)?.walletMemo ?: ""
    firebaseRepo.requestAffiliateWithdrawal(uid, amount, walletAddress, walletNetwork, walletAsset, walletMemo)
}
