package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.theme.TextPrimary

/**
 * None of these lambdas capture state, so each is created once and the same instance is reused on
 * every composition instead of being reallocated.
 */
object `ComposableSingletons$PortfolioScreenKt` {
    internal val `lambda$50540291`: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.height(8.dp))
    }

    internal val `lambda$1667185526`: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "راهنمایی و اتصال کلیدهای API صرافی",
            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold)
        )
    }

    internal val `lambda$-547922977`: @Composable (LazyItemScope.() -> Unit) = {
        Text(
            text = "ترکیب دارایی\u200cهای حساب (Holdings)",
            style = MaterialTheme.typography.titleMedium.copy(
                color = TextPrimary,
                fontWeight = FontWeight.Bold
            )
        )
    }

    internal val `lambda$-1479942`: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.height(80.dp))
    }
}
