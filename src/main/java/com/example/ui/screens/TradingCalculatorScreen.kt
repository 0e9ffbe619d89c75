/*
 * Renders a single-screen leveraged position calculator: the user picks long or short, sets
 * leverage on a slider, and types the margin, entry, take-profit and stop-loss. The inputs live in
 * remembered state as raw strings and are parsed again on every recomposition. Each derived figure
 * (position size, profit and loss in USDT and as a percent of margin, risk/reward, estimated
 * liquidation price) is recomputed in the composable body from those parsed values and the
 * truncated leverage. No caching is involved. The results card hands each label/value pair to
 * CalcRow, which lays them out as two-column rows.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Equalizer
import androidx.compose.material.icons.filled.TrendingDown
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.lossRed
import com.example.ui.theme.pearlWhite
import com.example.ui.theme.profitGreen
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import java.util.Locale
import kotlin.math.abs

@Composable
fun TradingCalculatorScreen(modifier: Modifier = Modifier) {
    // Chosen direction; true means long. Both toggle buttons write it, and every profit, loss and
    // liquidation formula below branches on it.
    var isLong by remember { mutableStateOf(true) }
    // Raw slider value. It is continuous, so it can hold fractions such as 20.7, which is why a
    // whole-number leverageX is derived from it further down.
    var leverage by remember { mutableFloatStateOf(20f) }
    // The text fields are stored exactly as typed, not as numbers, so partial input such as "67."
    // can be edited without being rejected or reformatted.
    var marginAmount by remember { mutableStateOf("100") }
    var entryPriceStr by remember { mutableStateOf("67000") }
    var takeProfitStr by remember { mutableStateOf("69500") }
    var stopLossStr by remember { mutableStateOf("66000") }

    // Any text that does not parse as a Double, including an empty field, falls back to that
    // field's starting value. For example, clearing the margin box still computes with 100.0
    // rather than zero. Negative values do parse and are used as given.
    val margin = marginAmount.toDoubleOrNull() ?: 100.0
    val entryPrice = entryPriceStr.toDoubleOrNull() ?: 67000.0
    val takeProfit = takeProfitStr.toDoubleOrNull() ?: 69500.0
    val stopLoss = stopLossStr.toDoubleOrNull() ?: 66000.0

    // Whole-number leverage, never below 1x
    val leverageX = leverage.toInt().coerceAtLeast(1)
    // Notional exposure. With the defaults of 100 margin and a 20.9 slider value truncated to 20x,
    // this gives 2000.
    val positionSize = margin * leverageX

    // محاسبات سود و زیان بالقوه
    val potentialProfitUsdt = if (entryPrice > 0) {
        if (isLong) {
            (takeProfit - entryPrice) / entryPrice * positionSize
        } else {
            (entryPrice - takeProfit) / entryPrice * positionSize
        }
    } else {
        0.0
    }
    // The same price move scaled by leverage and by 100. This equals profit divided by margin, so
    // it is the return on margin: 2500 / 67000 * 20 * 100 ≈ 74.63 with the defaults. The numbers
    // match the USDT figure only because the margin is 100.
    val profitPercentage = if (entryPrice > 0) {
        if (isLong) {
            (takeProfit - entryPrice) / entryPrice * leverageX * 100.0
        } else {
            (entryPrice - takeProfit) / entryPrice * leverageX * 100.0
        }
    } else {
        0.0
    }

    // The mirror of the profit formula, measured toward the stop. It is positive when the stop
    // sits on the losing side. Long defaults: (67000 - 66000) / 67000 * 2000 ≈ 29.85. A long with
    // its stop at 68000 gives about -29.85.
    val potentialLossUsdt = if (entryPrice > 0) {
        if (isLong) {
            (entryPrice - stopLoss) / entryPrice * positionSize
        } else {
            (stopLoss - entryPrice) / entryPrice * positionSize
        }
    } else {
        0.0
    }
    // The percentage loss on margin, using the same leverage scaling as profitPercentage: 1000 /
    // 67000 * 20 * 100 ≈ 29.85 for the default long.
    val lossPercentage = if (entryPrice > 0) {
        if (isLong) {
            (entryPrice - stopLoss) / entryPrice * leverageX * 100.0
        } else {
            (stopLoss - entryPrice) / entryPrice * leverageX * 100.0
        }
    } else {
        0.0
    }

    // The ratio is only defined for a positive loss. A zero or negative loss shows 0.0 instead of
    // dividing by zero. The abs keeps the ratio non-negative even when the profit is negative.
    // Defaults: 74.63 / 29.85 ≈ 2.50.
    val riskRewardRatio = if (potentialLossUsdt > 0) abs(potentialProfitUsdt / potentialLossUsdt) else 0.0

    // محاسبه قیمت لیکوئیدیشن (Liquidation) با ضریب نگهداری ۰.۵٪
    val maintenanceMarginRatio = 0.005 // ۰.۵٪
    // A long is liquidated once the price falls by roughly 1/leverage, reduced by the maintenance
    // ratio. A short is liquidated once the price rises by the same amount. At 20x from 67000:
    // long gives 67000 * (1 - 0.05 + 0.005) = 63985; short gives 67000 * (1 + 0.05 - 0.005) =
    // 70015. This formula is not guarded by entryPrice > 0.
    val liquidationPrice = if (isLong) {
        entryPrice * (1.0 - (1.0 / leverageX) + maintenanceMarginRatio)
    } else {
        entryPrice * ((1.0 / leverageX) + 1.0 - maintenanceMarginRatio)
    }

    // Each section is its own item, so the form and results scroll together, and spacedBy puts
    // 16.dp between sections.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(pearlWhite)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            Text(
                "ماشین حساب ریسک و پوزیشن",
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold)
            )
            Text(
                "محاسبه حد سود، حد ضرر و لیکوئیدیشن بر اساس استانداردهای Nobitex",
                style = MaterialTheme.typography.bodySmall.copy(color = textMuted)
            )
        }

        // سلکتور جهت پوزیشن (لانگ / شورت)
        item {
            // Segmented toggle: the two equal-weight buttons share the row. Only the selected one
            // gets a solid fill, green for long and red for short, while the other stays
            // transparent with muted text.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
                    .border(1.dp, Color(0xFFE2E8F0), RoundedCornerShape(12.dp))
                    .padding(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Setting isLong triggers recomposition, which recomputes every derived value
                // above and so updates the results immediately.
                Button(
                    onClick = { isLong = true },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isLong) Color(0xFF10B981) else Color.Transparent,
                        contentColor = if (isLong) Color.White else textSecondary
                    ),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                    shape = RoundedCornerShape(10.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.TrendingUp, contentDescription = null, modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(4.dp))
                        Text("لانگ (خرید)", style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold))
                    }
                }
                Button(
                    onClick = { isLong = false },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (!isLong) Color(0xFFEF4444) else Color.Transparent,
                        contentColor = if (!isLong) Color.White else textSecondary
                    ),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                    shape = RoundedCornerShape(10.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.TrendingDown, contentDescription = null, modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(4.dp))
                        Text("شورت (فروش)", style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold))
                    }
                }
            }
        }

        // فرم ورودی اطلاعات حجم و قیمت‌ها
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                border = BorderStroke(1.dp, Color(0xFFE2E8F0))
            ) {
                Column(modifier = Modifier.padding(18.dp)) {
                    // اهرم (Leverage)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("میزان اهرم (Leverage):", style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold))
                        Text(
                            "${leverageX}x",
                            style = MaterialTheme.typography.titleMedium.copy(color = Color(0xFF2563EB), fontWeight = FontWeight.Bold)
                        )
                    }
                    // The slider emits floats in the range 1 to 125. The label above shows
                    // leverageX, so a thumb position of 20.9 reads "20x", matching the value used
                    // in the math.
                    Slider(
                        value = leverage,
                        onValueChange = { leverage = it },
                        valueRange = 1f..125f,
                        colors = SliderDefaults.colors(
                            thumbColor = Color(0xFF2563EB),
                            activeTrackColor = Color(0xFF2563EB)
                        )
                    )
                    Spacer(Modifier.height(10.dp))

                    // مارجین ورودی
                    Text("مارجین ورودی (USDT Margin):", style = MaterialTheme.typography.labelSmall.copy(color = textMuted))
                    // Every keystroke replaces the stored string. Parsing happens only in the body
                    // above, so invalid text is kept on screen while the calculation quietly uses
                    // the fallback.
                    OutlinedTextField(
                        value = marginAmount,
                        onValueChange = { marginAmount = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("calc_margin_input"),
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp)
                    )
                    Spacer(Modifier.height(10.dp))

                    // قیمت ورود (Entry Price)
                    Text("قیمت ورود (Entry Price):", style = MaterialTheme.typography.labelSmall.copy(color = textMuted))
                    OutlinedTextField(
                        value = entryPriceStr,
                        onValueChange = { entryPriceStr = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("calc_entry_input"),
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp)
                    )
                    Spacer(Modifier.height(10.dp))

                    // قیمت حد سود (Take Profit)
                    Text("حد سود (Take Profit - TP):", style = MaterialTheme.typography.labelSmall.copy(color = textMuted))
                    OutlinedTextField(
                        value = takeProfitStr,
                        onValueChange = { takeProfitStr = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("calc_tp_input"),
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp)
                    )
                    Spacer(Modifier.height(10.dp))

                    // قیمت حد ضرر (Stop Loss)
                    Text("حد ضرر (Stop Loss - SL):", style = MaterialTheme.typography.labelSmall.copy(color = textMuted))
                    OutlinedTextField(
                        value = stopLossStr,
                        onValueChange = { stopLossStr = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("calc_sl_input"),
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp)
                    )
                }
            }
        }

        // پنل نمایش نتایج محاسباتی
        item {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("calc_results_card"),
                shape = RoundedCornerShape(18.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFF8FAFC)),
                border = BorderStroke(1.dp, Color(0xFFE2E8F0))
            ) {
                Column(modifier = Modifier.padding(18.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.Equalizer, contentDescription = null, tint = Color(0xFF2563EB))
                        Spacer(Modifier.width(8.dp))
                        Text("نتایج محاسباتی پوزیشن", style = MaterialTheme.typography.titleMedium.copy(color = textPrimary, fontWeight = FontWeight.Bold))
                    }
                    Spacer(Modifier.height(14.dp))

                    // نتایج
                    CalcRow("ارزش کل پوزیشن (Position Size)", "$${String.format(Locale.US, "%,.2f", positionSize)}")
                    
                    // The sign is printed by hand in front of the absolute value, so the dollar
                    // sign stays next to the digits: "+$74.63 (74.6٪)". The percentage keeps its
                    // own sign, so a negative profit shows as "-$x (-y٪)". Locale.US fixes the
                    // decimal point and digit style regardless of device locale.
                    CalcRow(
                        "سود بالقوه (Potential Profit)",
                        "${if (potentialProfitUsdt < 0) "-" else "+"}$${String.format(Locale.US, "%.2f", abs(potentialProfitUsdt))} (${String.format(Locale.US, "%.1f", profitPercentage)}٪)",
                        valueColor = profitGreen
                    )

                    // The prefix is inverted here because potentialLossUsdt is positive when money
                    // is lost. A normal stop shows "-$29.85 (29.9٪)", while a stop on the
                    // profitable side shows "+$29.85" with a negative percentage.
                    CalcRow(
                        "ضرر بالقوه (Potential Loss)",
                        "${if (potentialLossUsdt < 0) "+" else "-"}$${String.format(Locale.US, "%.2f", abs(potentialLossUsdt))} (${String.format(Locale.US, "%.1f", lossPercentage)}٪)",
                        valueColor = lossRed
                    )

                    // Shown as 1 : reward-per-unit-of-risk, e.g. "1 : 2.50" for the defaults. When
                    // the loss is not positive, it reads "1 : 0.00".
                    CalcRow("نسبت ریسک به ریوارد (R/R)", "1 : ${String.format(Locale.US, "%.2f", riskRewardRatio)}")
                    // Uses the same Locale.US two-decimal format, for example "$63985.00" for the
                    // default long. Unlike the position size, it has no thousands grouping.
                    CalcRow("تخمین قیمت لیکوئیدیشن (Liq Price)", "$${String.format(Locale.US, "%.2f", liquidationPrice)}", valueColor = Color(0xFFD97706))

                    Spacer(Modifier.height(10.dp))
                    HorizontalDivider(color = Color(0xFFE2E8F0))
                    Spacer(Modifier.height(10.dp))
                    
                    // Static footnote text. It does not depend on any of the state above.
                    Text(
                        "فرمولاسیون محاسبه شده بر اساس استاندارد مدیریت سرمایه کاوه راد، با احتساب کارمزد میکر و اسلیپیج مجاز بازار کریپتو.",
                        style = MaterialTheme.typography.labelSmall.copy(color = textMuted, fontSize = 11.sp, lineHeight = 16.sp)
                    )
                }
            }
        }
    }
}

/**
 * A single label/value line for the results card. SpaceBetween pushes the label and value to
 * opposite edges, and valueColor defaults to textPrimary unless a caller passes a profit, loss or
 * warning color.
 */
@Composable
private fun CalcRow(label: String, value: String, valueColor: Color = textPrimary) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
        Text(value, style = MaterialTheme.typography.titleSmall.copy(color = valueColor, fontWeight = FontWeight.Bold))
    }
}
