/*
 * Forwards a user's exchange id, key, secret, mode and note to the repository unchanged.
 */
package com.example

import com.example.data.FirebaseRepository

internal suspend fun submitExchangeCredentials(firebaseRepo: FirebaseRepository, uid: String, exId: String, key: String, sec: String, mode: String, note: String) {
    firebaseRepo.saveExchangeCredentials(uid, exId, key, sec, mode, note)
}
