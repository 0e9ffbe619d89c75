/*
 * Shows the user's profile as a scrolling list: a read-only header, two cards that are saved
 * separately, and a logout button. The first card holds name, phone and wallet address; the second
 * holds the exchange API key and connection mode. Edits live in local remembered state seeded from
 * the incoming profile. They leave the screen only when a save button passes a copy of that
 * profile to onLanguageChange. Each save copies only its own card's fields onto the profile as
 * received, so unsaved edits in the other card are not sent. The top-level slot lambdas supply the
 * fields' icons and hints, the button contents and the trailing spacer.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.data.FirebaseRepository
import com.example.model.UserProfile
import com.example.ui.theme.lossRed
import com.example.ui.theme.pearlWhite
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary

/**
 * Each slot is kept as a top-level value so every use shares one lambda instance and Compose can
 * skip recomposing the slots that receive it.
 */
private val loadingLabel: @Composable () -> Unit = {
    Text("کلید عمومی API صرافی...")
}

/**
 * The null contentDescription keeps screen readers from announcing this icon.
 */
private val keyIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Key, contentDescription = null, tint = textMuted)
}

private val shieldIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Shield, contentDescription = null, tint = textMuted)
}

/**
 * The RowScope receiver means this only fits a Row-scoped slot, such as button content. The 8.dp
 * spacer separates the icon from the label.
 */
private val saveIconWithSettingsLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Save, contentDescription = null)
    Spacer(modifier = Modifier.width(8.dp))
    Text("ذخیره تنظیمات ربات و صرافی", style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold))
}

private val phoneExampleText: @Composable () -> Unit = {
    Text("مثال: 09121234567")
}

private val addressHintText: @Composable () -> Unit = {
    Text("آدرس والت TRX/USDT...")
}

/**
 * Same icon, spacer and label layout as saveIconWithSettingsLabel, used by the first card's save
 * button.
 */
private val saveIconWithProfileLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Save, contentDescription = null)
    Spacer(modifier = Modifier.width(8.dp))
    Text("ذخیره تغییرات مشخصات", style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold))
}

/**
 * The icon sets no tint, so it takes the content colour of the button it sits in, which is lossRed
 * for the logout button.
 */
private val logoutRow: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.ExitToApp, contentDescription = null)
    Spacer(modifier = Modifier.width(8.dp))
    Text("خروج از حساب کاربری", style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold))
}

/**
 * The LazyItemScope receiver restricts this to lazy list items. It adds 80.dp of empty space where
 * it is placed.
 */
private val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(80.dp))
}

/**
 * The signed-in user's profile: name, phone and wallet address, and the exchange API key and mode.
 * Each save hands the changed profile to onLanguageChange, which stores it; a new API key is kept
 * only masked.
 */
@Composable
fun ProfileScreen(
    userProfile: UserProfile?,
    onLanguageChange: (UserProfile) -> Unit,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier
) {
    // With no profile, the screen renders and saves from UserProfile's defaults instead of
    // failing.
    val profile = userProfile ?: UserProfile()
    // Each field is remembered against the incoming value it was seeded from. When that value
    // changes in a new profile, the local edit is dropped and the field reseeds. If the value is
    // unchanged, typed text survives recomposition.
    var displayName by remember(profile.displayName) { mutableStateOf(profile.displayName) }
    var phone by remember(profile.phoneNumber) { mutableStateOf(profile.phoneNumber) }
    var address by remember(profile.walletAddress) { mutableStateOf(profile.walletAddress) }
    // The key field always starts empty, so the raw key is never prefilled. It is keyed on
    // apiKeyMasked, so after a save that changes the masked key, the typed text is cleared.
    var apiKey by remember(profile.apiKeyMasked) { mutableStateOf("") }
    // The chosen mode stays local until the second card's button saves it; a chip click alone
    // changes nothing outside the screen.
    var mode by remember(profile.connectionMode) { mutableStateOf(profile.connectionMode) }

    // The background comes before the padding, so pearlWhite fills the full width, including the
    // 16.dp side margins.
    LazyColumn(
        modifier = modifier.fillMaxSize().background(pearlWhite).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Spacer(Modifier.height(8.dp))
            Text("پروفایل کاربری", style = MaterialTheme.typography.titleLarge.copy(color = textPrimary, fontWeight = FontWeight.Bold))
            Text(profile.email, style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
            // Referral code and subscription tier are shown here but no field on this screen edits
            // them.
            Text("کد معرف: ${profile.referralCode} · اشتراک: ${profile.subscriptionTier}", style = MaterialTheme.typography.labelSmall.copy(color = textMuted))
        }
        item {
            SectionCard {
                OutlinedTextField(displayName, { displayName = it }, Modifier.fillMaxWidth(), label = { Text("نام نمایشی") }, singleLine = true)
                OutlinedTextField(phone, { phone = it }, Modifier.fillMaxWidth(), label = { Text("شماره موبایل") }, placeholder = phoneExampleText, singleLine = true)
                OutlinedTextField(address, { address = it }, Modifier.fillMaxWidth(), label = { Text("آدرس کیف پول") }, placeholder = addressHintText, leadingIcon = shieldIcon, singleLine = true)
                Button(
                    onClick = { onLanguageChange(profile.copy(displayName = displayName.trim(), phoneNumber = phone.trim(), walletAddress = address.trim())) },
                    modifier = Modifier.fillMaxWidth(),
                    content = saveIconWithProfileLabel
                )
            }
        }
        item {
            SectionCard {
                Text(
                    if (profile.apiKeyMasked.isBlank()) "کلید API ثبت نشده است" else "کلید فعلی: ${profile.apiKeyMasked}",
                    style = MaterialTheme.typography.bodySmall.copy(color = textSecondary)
                )
                OutlinedTextField(apiKey, { apiKey = it }, Modifier.fillMaxWidth(), placeholder = loadingLabel, leadingIcon = keyIcon, singleLine = true)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each option becomes a chip, and the chip equal to mode shows as selected. At
                    // most one shows as selected unless connectionModes holds duplicates.
                    connectionModes.forEach { option ->
                        FilterChip(selected = mode == option, onClick = { mode = option }, label = { Text(option) })
                    }
                }
                Button(
                    onClick = {
                        val key = apiKey.trim()
                        val masked = if (key.isEmpty()) profile.apiKeyMasked else FirebaseRepository.maskApiKey(key)
                        onLanguageChange(profile.copy(apiKeyMasked = masked, connectionMode = mode))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF0F172A)),
                    content = saveIconWithSettingsLabel
                )
            }
        }
        item {
            // onLogout is passed straight through; this screen clears none of its own state first.
            OutlinedButton(
                onClick = onLogout,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = lossRed),
                content = logoutRow
            )
        }
        // Adds 80.dp of scroll space after the logout button, so it can be scrolled further up
        // than the list's last real content.
        item(content = bottomSpacer)
    }
}
