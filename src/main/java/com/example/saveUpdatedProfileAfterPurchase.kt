package com.example

import com.example.data.FirebaseRepository
import com.example.model.UserProfile

/**
 * Writes only the given profile to the repository; local state is untouched.
 */
private suspend fun saveUpdatedProfile(firebaseRepo: FirebaseRepository, updated: UserProfile) {
    firebaseRepo.updateUserProfile(updated)
}
