/*
 * Renders the active trading signals with a symbol search box, and replaces the whole list with a
 * detail view while a signal is selected. SignalsScreen keeps two remembered states, the query and
 * the selected signal. A non-null selection short-circuits to SignalDetail, and clearing it
 * through back or the close button returns to the list. Otherwise the list is filtered on each
 * recomposition and laid out as a header, then either the empty-state card or one item per match,
 * then a trailing spacer.
 */
package com.example.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.model.Signal
import com.example.model.UserProfile
import com.example.ui.theme.lossRed
import com.example.ui.theme.pearlWhite
import com.example.ui.theme.profitGreen
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary

/**
 * Placeholder slot for the search field. It is a top-level val, so the same lambda instance is
 * passed on every recomposition.
 */
internal val searchHintText: @Composable () -> Unit = {
    Text(
        text = "جستجوی نماد (مثلاً BTC, ETH)...",
        style = MaterialTheme.typography.bodySmall.copy(color = textMuted)
    )
}

/**
 * Leading icon slot. The null contentDescription marks the icon as decorative for accessibility
 * services.
 */
internal val searchIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = null,
        tint = textMuted
    )
}

// Body of the empty-state card shown when no signal matches the filter.
internal val cardContent: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Headline of the empty-state message.
        Text(
            text = "سیگنال فعالی با این فیلتر یافت نشد",
            style = MaterialTheme.typography.titleMedium.copy(
                color = textPrimary,
                fontWeight = FontWeight.Bold
            )
        )
        Spacer(modifier = Modifier.height(6.dp))
        // Centered explanatory text. The fontSize passed here overrides the size from bodySmall.
        Text(
            text = "تیم ۱۶۰ نفره تحلیلگران Acme به صورت ۲۴ ساعته در حال اسکن بازار هستند و با تایید شرایط، سیگنال جدید بلافاصله منتشر می‌شود.",
            style = MaterialTheme.typography.bodySmall.copy(
                color = textSecondary, 
                fontSize = 12.sp
            ),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * This is the single list item used when the filtered list is empty. It wraps cardContent in a
 * white rounded card with a light border.
 */
internal val signalCardItem: @Composable LazyItemScope.() -> Unit = {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, Color(0xFFE2E8F0)),
        content = cardContent
    )
}

/**
 * Adds 80 dp of blank space after the last item. It is appended whether or not any signal matched.
 */
private val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
     Spacer(modifier = Modifier.height(80.dp))
}

/**
 * The active signals, newest first as they arrive, narrowed by a symbol search. A tap opens the
 * signal's detail, whose prices only a live subscription shows; without one the detail offers the
 * plans.
 */
@Composable
fun SignalsScreen(signals: List<Signal>, userProfile: UserProfile?, onViewPremium: () -> Unit) {
    // The query is held above the early return below, so the typed search survives opening and
    // closing a detail.
    var query by remember { mutableStateOf("") }
    // This is kept as a State holder rather than a delegated var because the holder itself is
    // handed to SignalItemContent.
    val selectedSignalForDetail = remember { mutableStateOf<Signal?>(null) }
    val selected = selectedSignalForDetail.value
    // While a signal is selected, the list is not composed at all.
    if (selected != null) {
        // The handler is registered only in this branch. System back then clears the selection,
        // and with no selection back is not intercepted here.
        BackHandler { selectedSignalForDetail.value = null }
        // A null profile counts as not subscribed. The close callback clears the selection exactly
        // as back does.
        SignalDetail(selected, userProfile?.isSubscribed == true, onViewPremium) { selectedSignalForDetail.value = null }
        return
    }
    // The query is trimmed and matched case-insensitively: " eth " becomes "eth" and matches
    // "ETHUSDT". An empty query matches every symbol, since contains("") is true, so only
    // isActive() decides.
    val filtered = signals.filter { it.isActive() && it.symbol.contains(query.trim(), ignoreCase = true) }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(pearlWhite).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The title and search field sit in one item, so they scroll away with the rows.
        item {
            Spacer(Modifier.height(8.dp))
            Text("سیگنال‌های فعال", style = MaterialTheme.typography.titleLarge.copy(color = textPrimary, fontWeight = FontWeight.Bold))
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = searchHintText,
                leadingIcon = searchIcon,
                singleLine = true,
                shape = RoundedCornerShape(12.dp)
            )
        }
        if (filtered.isEmpty()) {
            item(content = signalCardItem)
        } else {
            // The same filtered list feeds the key, content-type and content factories, so all
            // three index into one list. Keys derived from id must be unique within filtered,
            // because LazyColumn rejects duplicate keys.
            items(
                filtered.size,
                key = SignalItemKey({ it.id }, filtered),
                contentType = SignalItemContentType(SignalItemDefaultContentType, filtered),
                itemContent = SignalItemContent(filtered, selectedSignalForDetail)
            )
        }
        item(content = bottomSpacer)
    }
}

/**
 * Shows one signal's symbol and direction line, then a card with either the full price levels or,
 * for non-subscribers, a lock prompt with a button that calls onViewPremium. A close button calls
 * onClose.
 */
@Composable
private fun SignalDetail(signal: Signal, isSubscribed: Boolean, onViewPremium: () -> Unit, onClose: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().background(pearlWhite).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(signal.symbol, style = MaterialTheme.typography.headlineSmall.copy(color = textPrimary, fontWeight = FontWeight.Bold))
        // The direction word and the text colour both follow isBuy(), giving green for a buy and
        // red for a sell. The line also shows signalType and leverage, e.g. "· 10x".
        Text(
            "${if (signal.isBuy()) "خرید" else "فروش"} · ${signal.signalType} · ${signal.leverage}x",
            style = MaterialTheme.typography.bodyMedium.copy(color = if (signal.isBuy()) profitGreen else lossRed, fontWeight = FontWeight.Bold)
        )
        SectionCard {
            // Entry range, current price, targets, stop loss and risk note appear only in this
            // branch. The locked branch shows none of these values.
            if (isSubscribed) {
                DetailRow("محدوده ورود", "${signal.entryMin} - ${signal.entryMax}")
                DetailRow("قیمت فعلی", "${signal.currentPrice}")
                DetailRow("تارگت ۱", "${signal.takeProfit1}")
                DetailRow("تارگت ۲", "${signal.takeProfit2}")
                DetailRow("تارگت ۳", "${signal.takeProfit3}")
                DetailRow("حد ضرر", "${signal.stopLoss}")
                Text(signal.riskNote, style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
            } else {
                Icon(Icons.Default.Lock, contentDescription = null, tint = textMuted)
                Text(
                    "نقاط ورود، تارگت‌ها و حد ضرر فقط برای مشترکین فعال نمایش داده می‌شود",
                    style = MaterialTheme.typography.bodyMedium.copy(color = textPrimary, fontWeight = FontWeight.Bold)
                )
                // This does not clear the selection, so returning to this screen still shows the
                // same detail.
                Button(onClick = onViewPremium, modifier = Modifier.fillMaxWidth()) {
                    Text("مشاهده پلن‌های اشتراک")
                }
            }
        }
        // Closing only invokes onClose. The caller decides what that resets.
        OutlinedButton(onClick = onClose, modifier = Modifier.fillMaxWidth()) {
            Text("بازگشت به لیست سیگنال‌ها")
        }
    }
}

@Composable
private fun DetailRow(label: String, value: String) {
    // SpaceBetween pushes the label and value to opposite ends of the full-width row.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
        Text(value, style = MaterialTheme.typography.titleSmall.copy(color = textPrimary, fontWeight = FontWeight.Bold))
    }
}
