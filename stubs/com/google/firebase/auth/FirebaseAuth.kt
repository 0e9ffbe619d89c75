/*
 * Stand-in for Firebase Auth, a sign-in service that can't be had here: e-mail accounts kept in
 * memory for the life of the process, with only the members the app calls. A wrong password, an
 * unknown e-mail, a taken e-mail and a short password are refused as Firebase refuses them; the
 * signed-in user stays signed in until signOut, as Firebase keeps a session.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseUser internal constructor(val uid: String, val email: String?, val displayName: String?)

class AuthResult internal constructor(val user: FirebaseUser?)

class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)

class FirebaseAuth private constructor() {
    private class Account(val password: String, val user: FirebaseUser)

    private val accounts = HashMap<String, Account>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = synchronized(accounts) {
        val key = email.trim().lowercase()
        when {
            key in accounts -> refuse("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use.")
            password.length < 6 -> refuse("ERROR_WEAK_PASSWORD", "The password must be at least 6 characters.")
            else -> {
                val uid = UUID.randomUUID().toString().replace("-", "").take(28)
                val user = FirebaseUser(uid, email.trim(), null)
                accounts[key] = Account(password, user)
                signedIn(user)
            }
        }
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = synchronized(accounts) {
        val account = accounts[email.trim().lowercase()]
        when {
            account == null -> refuse("ERROR_USER_NOT_FOUND", "There is no user with this email.")
            account.password != password -> refuse("ERROR_WRONG_PASSWORD", "The password is invalid.")
            else -> signedIn(account.user)
        }
    }

    fun signOut() {
        currentUser = null
    }

    private fun signedIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    private fun refuse(code: String, message: String): Task<AuthResult> =
        Tasks.forException(FirebaseAuthException(code, message))

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
