/*
 * Collects user-profile flow emissions into Compose state: each non-null profile is stored, then
 * passed to the repository for a sample portfolio, and that result is stored as the summary.
 */
package com.example

import com.example.data.FirebaseRepository

internal class ProfileCollector(private val firebaseRepo: FirebaseRepository, private val userProfileDelegate: androidx.compose.runtime.MutableState<com.example.model.UserProfile?>, private val portfolioSummaryDelegate: androidx.compose.runtime.MutableState<com.example.model.PortfolioSummary>) : kotlinx.coroutines.flow.FlowCollector<com.example.model.UserProfile?> {
    override suspend fun emit(profile: com.example.model.UserProfile?) {
        // Null emissions leave both held values untouched.
        if (profile != null) {
            setUserProfile(userProfileDelegate, profile)
            // Setup sample portfolio
            val portfolio = firebaseRepo.getSamplePortfolio(profile)
            setPortfolioSummary(portfolioSummaryDelegate, portfolio)
        }
    }
}
