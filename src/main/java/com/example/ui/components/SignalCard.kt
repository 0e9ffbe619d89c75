/*
 * Renders one tappable card from a Signal with no state of its own. A single check,
 * signal.isBuy(), picks both the badge wording and its colour. The age text is worked out from the
 * wall clock each time the card composes.
 */
package com.example.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.model.ExchangeRegistry
import com.example.model.Signal
import com.example.ui.theme.lossRed
import com.example.ui.theme.profitGreen
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary

/**
 * A signal's summary in the list: symbol, direction, market, leverage, exchange and its age. The
 * prices stay in the detail that a tap opens.
 */
@Composable
fun SignalCard(signal: Signal, onClick: () -> Unit) {
    // profitGreen for buys and lossRed otherwise. The badge text uses this colour, and its
    // background uses it at 12% alpha.
    val sideColor = if (signal.isBuy()) profitGreen else lossRed
    // clickable sits on the Card's own modifier, so the whole card surface forwards taps to
    // onClick.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, Color(0xFFE2E8F0))
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(signal.symbol, style = MaterialTheme.typography.titleMedium.copy(color = textPrimary, fontWeight = FontWeight.Bold))
                // The buy or sell word comes from isBuy(), and the raw direction value follows it
                // in parentheses exactly as stored.
                Text(
                    if (signal.isBuy()) "خرید (${signal.direction})" else "فروش (${signal.direction})",
                    modifier = Modifier
                        .background(sideColor.copy(alpha = 0.12f), RoundedCornerShape(8.dp))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    style = MaterialTheme.typography.labelMedium.copy(color = sideColor, fontWeight = FontWeight.Bold)
                )
            }
            Spacer(Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Leverage prints as the number with an x suffix, for example 10x. The exchange's
                // English name is looked up in ExchangeRegistry by exchangeId.
                Text(
                    "${signal.signalType} · ${signal.leverage}x · ${ExchangeRegistry.getById(signal.exchangeId).nameEn}",
                    style = MaterialTheme.typography.bodySmall.copy(color = textSecondary)
                )
                Spacer(Modifier.width(8.dp))
                // Counts whole minutes since creation. Long division truncates, and the value is
                // clamped at 0 so a timestamp slightly in the future shows 0, not a negative age.
                // For example, 5,400,000 ms ago gives 90.
                val minutes = ((System.currentTimeMillis() - signal.createdAtMillis) / 60_000).coerceAtLeast(0)
                // Below 60 the age shows in minutes; from 60 up it shows in whole hours,
                // truncated, so both 90 and 119 show 1 hour. The text changes only when the card
                // recomposes.
                Text(
                    if (minutes < 60) "$minutes دقیقه پیش" else "${minutes / 60} ساعت پیش",
                    style = MaterialTheme.typography.labelSmall.copy(color = textMuted)
                )
            }
        }
    }
}
