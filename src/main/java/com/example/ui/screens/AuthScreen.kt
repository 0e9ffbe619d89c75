/*
 * Keeps the form state here (mode, e-mail, password, error text and busy flag) and passes the
 * credentials to AuthManager.signIn or signUp on a coroutine from the composition's scope. The
 * string or null that comes back decides the outcome. The mode toggle changes only the title, the
 * labels and which AuthManager call is made; the typed values stay.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp
import com.example.data.AuthManager
import com.example.ui.components.BrandLogoView
import com.example.ui.theme.lossRed
import com.example.ui.theme.pearlWhite
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import kotlinx.coroutines.launch

/**
 * Sign-in and sign-up with e-mail and password. A refusal is shown under the form and signs nobody
 * in; success calls onAuthSuccess.
 */
@Composable
fun AuthScreen(authManager: AuthManager, onAuthSuccess: () -> Unit, onBack: () -> Unit) {
    // This scope is cancelled when the screen leaves the composition, which cancels a coroutine
    // still waiting on AuthManager, so its result is then never applied.
    val scope = rememberCoroutineScope()
    var isSignUp by remember { mutableStateOf(false) }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().background(pearlWhite).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Alignment.Start follows the layout direction, so under a right-to-left layout the back
        // button sits at the right edge.
        IconButton(onClick = onBack, modifier = Modifier.align(Alignment.Start)) {
            Icon(Icons.Default.ArrowBack, contentDescription = "بازگشت", tint = textPrimary)
        }
        BrandLogoView(size = 72.dp, ring = true)
        Text(
            if (isSignUp) "ساخت حساب کاربری" else "ورود به حساب کاربری",
            style = MaterialTheme.typography.titleLarge.copy(color = textPrimary, fontWeight = FontWeight.Bold)
        )
        // Any edit to either field clears the last error, so an old refusal does not stay on
        // screen while the input is being corrected.
        OutlinedTextField(
            value = email,
            onValueChange = { email = it; error = null },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("ایمیل") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
        )
        // PasswordVisualTransformation only masks what is displayed; password still holds the
        // plain text passed to AuthManager.
        OutlinedTextField(
            value = password,
            onValueChange = { password = it; error = null },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("رمز عبور") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
        )
        error?.let { Text(it, style = MaterialTheme.typography.bodySmall.copy(color = lossRed, fontWeight = FontWeight.Bold)) }
        // busy is set before the launch and cleared before the outcome is applied, so the button
        // stays disabled while a request runs. Blank fields come back from AuthManager as a
        // message without any Firebase call.
        Button(
            onClick = {
                busy = true
                scope.launch {
                    val refusal = if (isSignUp) authManager.signUp(email, password) else authManager.signIn(email, password)
                    busy = false
                    // A null refusal means success. Any other value, including the blank-field
                    // message, becomes the error text and nothing else changes.
                    if (refusal == null) onAuthSuccess() else error = refusal
                }
            },
            enabled = !busy,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB))
        ) {
            Text(if (isSignUp) "ثبت‌نام" else "ورود", fontWeight = FontWeight.Bold)
        }
        // Switching mode clears the error but keeps the typed e-mail and password.
        TextButton(onClick = { isSignUp = !isSignUp; error = null }) {
            Text(
                if (isSignUp) "حساب دارید؟ وارد شوید" else "حساب ندارید؟ ثبت‌نام کنید",
                style = MaterialTheme.typography.bodySmall.copy(color = textSecondary)
            )
        }
    }
}
