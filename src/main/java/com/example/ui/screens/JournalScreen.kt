/*
 * Lists the signals that are no longer active, one card each, under a heading addressed to the
 * user. JournalScreen filters the incoming list, and JournalCard renders a single signal,
 * colouring its result and closing reason by whether the signal made a profit.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.model.Signal
import com.example.model.UserProfile
import com.example.ui.theme.lossRed
import com.example.ui.theme.pearlWhite
import com.example.ui.theme.profitGreen
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import java.util.Locale

/**
 * The journal of closed signals: each one's result, why it closed, its close price and the
 * analysis written after it.
 */
@Composable
fun JournalScreen(signals: List<Signal>, userProfile: UserProfile?) {
    // The filter runs again on every recomposition and keeps the input order. An empty result
    // leaves only the header and the bottom spacer.
    val closed = signals.filter { !it.isActive() }
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(pearlWhite).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Spacer(Modifier.height(8.dp))
            Text("ژورنال معاملات بسته‌شده", style = MaterialTheme.typography.titleLarge.copy(color = textPrimary, fontWeight = FontWeight.Bold))
            Text(
                "گزارش شفاف نتیجه سیگنال‌ها برای ${userProfile?.displayName ?: "شما"}",
                style = MaterialTheme.typography.bodySmall.copy(color = textSecondary)
            )
        }
        // Signal ids serve as lazy list keys, so they must be unique among the closed signals.
        items(closed, key = { it.id }) { signal -> JournalCard(signal) }
        item { Spacer(Modifier.height(80.dp)) }
    }
}

@Composable
private fun JournalCard(signal: Signal) {
    // Any signal for which isProfit() returns false is drawn in lossRed.
    val resultColor = if (signal.isProfit()) profitGreen else lossRed
    SectionCard {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(signal.symbol, style = MaterialTheme.typography.titleMedium.copy(color = textPrimary, fontWeight = FontWeight.Bold))
            Text(
                String.format(Locale.US, "%+.1f٪", signal.pnlPercent),
                style = MaterialTheme.typography.titleMedium.copy(color = resultColor, fontWeight = FontWeight.Bold)
            )
        }
        Text(signal.closedReason, style = MaterialTheme.typography.bodyMedium.copy(color = resultColor, fontWeight = FontWeight.Medium))
        Text(
            "ورود: ${signal.entryMin} - ${signal.entryMax} · قیمت بسته شدن: ${signal.closedPrice} · ${signal.leverage}x",
            style = MaterialTheme.typography.bodySmall.copy(color = textMuted)
        )
        // The divider separates the trade figures above from the written analysis below.
        HorizontalDivider(color = Color(0xFFE2E8F0))
        Text(signal.journalAnalysis, style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
    }
}
