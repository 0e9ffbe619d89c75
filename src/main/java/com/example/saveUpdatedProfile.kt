package com.example

import com.example.data.FirebaseRepository
import com.example.model.UserProfile

private suspend fun saveUpdatedProfile(firebaseRepo: FirebaseRepository, updated: UserProfile) {
    // Persists the whole updated profile; no local state is changed here.
    firebaseRepo.updateUserProfile(updated)
}
