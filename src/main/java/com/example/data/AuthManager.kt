package com.example.data

import android.content.Context
import com.example.R
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * E-mail sign-in through Firebase Auth. currentUser stays null until a sign-in, a sign-up or
 * attemptAutoSignIn finds a user; sign-in and sign-up return null on success, else the message to
 * show.
 */
class AuthManager(private val context: Context) {
    private val auth = FirebaseAuth.getInstance()
    private val _currentUser = MutableStateFlow<FirebaseUser?>(null)
    val currentUser: StateFlow<FirebaseUser?> = _currentUser.asStateFlow()

    /** Restores the session Firebase still holds, if any. */
    fun attemptAutoSignIn(scope: CoroutineScope, onSuccess: () -> Unit, onFailure: () -> Unit) {
        scope.launch {
            val user = auth.currentUser
            _currentUser.value = user
            if (user != null) onSuccess() else onFailure()
        }
    }

    suspend fun signIn(email: String, password: String): String? =
        authenticate(email, password) { auth.signInWithEmailAndPassword(email.trim(), password) }

    suspend fun signUp(email: String, password: String): String? =
        authenticate(email, password) { auth.createUserWithEmailAndPassword(email.trim(), password) }

    fun signOut(scope: CoroutineScope, onDone: () -> Unit) {
        scope.launch {
            auth.signOut()
            _currentUser.value = null
            onDone()
        }
    }

    private suspend fun authenticate(email: String, password: String, call: () -> Task<AuthResult>): String? {
        // Firebase refuses empty credentials outright, so they are answered here.
        if (email.isBlank() || password.isBlank()) return context.getString(R.string.auth_error_empty)
        return try {
            _currentUser.value = call().await().user
            null
        } catch (e: FirebaseAuthException) {
            context.getString(
                when (e.errorCode) {
                    "ERROR_EMAIL_ALREADY_IN_USE" -> R.string.auth_error_email_in_use
                    "ERROR_WEAK_PASSWORD" -> R.string.auth_error_weak_password
                    else -> R.string.auth_error_wrong_credentials
                }
            )
        }
    }
}
