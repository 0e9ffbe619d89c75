/*
 * Suspending wrapper that hands an updated profile to the repository's update call.
 */
package com.example

import com.example.data.FirebaseRepository
import com.example.model.UserProfile

internal suspend fun saveUpdatedProfile(firebaseRepo: FirebaseRepository, updated: UserProfile) {
    firebaseRepo.updateUserProfile(updated)
}
