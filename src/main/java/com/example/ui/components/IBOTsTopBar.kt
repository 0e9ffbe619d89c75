/*
 * Builds a white Material 3 top app bar. Its title row shows the brand mark and two lines of text,
 * and its actions hold two icon buttons. Nothing here keeps state: the name line is read from
 * userProfile on every composition, and both buttons only forward their clicks to the caller.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.model.UserProfile
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary

/**
 * The app's top bar: the brand, the signed-in user's name (or the way to sign in), and the support
 * chat and profile buttons.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IBOTsTopBar(userProfile: UserProfile?, onChatClick: () -> Unit, onProfileClick: () -> Unit) {
    TopAppBar(
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A 30dp logo with the default light-screen colour, circle shape and no ring.
                BrandLogoView(size = 30.dp)
                Spacer(Modifier.width(8.dp))
                Column {
                    Text("ZETA-QS", style = MaterialTheme.typography.titleSmall.copy(color = textPrimary, fontWeight = FontWeight.Bold))
                    // When the profile or its name is null, this line shows the sign-in / sign-up
                    // prompt instead of a name.
                    Text(
                        userProfile?.displayName ?: "ورود / ثبت‌نام",
                        style = MaterialTheme.typography.labelSmall.copy(color = textSecondary)
                    )
                }
            }
        },
        actions = {
            IconButton(onClick = onChatClick) {
                // These icon buttons have no visible text, so contentDescription is the only label
                // a screen reader announces for them.
                Icon(Icons.Default.SupportAgent, contentDescription = "پشتیبانی هوشمند", tint = textPrimary)
            }
            IconButton(onClick = onProfileClick) {
                Icon(Icons.Default.AccountCircle, contentDescription = "پروفایل", tint = textPrimary)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
    )
}
