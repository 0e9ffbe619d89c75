package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.ui.theme.textMuted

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

private val saveIconWithProfileLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Save, contentDescription = null)
    Spacer(modifier = Modifier.width(8.dp))
    Text("ذخیره تغییرات مشخصات", style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold))
}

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
