/*
 * Renders the portfolio tab for one exchange as a LazyColumn: a dark summary card, three balance
 * boxes, the API setup button, the holdings and the open positions. PortfolioScreen reads
 * everything from portfolioSummary and looks up the exchange's display names by its id.
 * userProfile only adds a masked key line when a connection is flagged. Fixed slot lambdas from
 * PortfolioScreenSlots fill the items that depend on no data, while HoldingCardContent, BalanceBox
 * and PositionCard each render one value or record. All numeric formatting uses Locale.US.
 */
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
import com.example.ui.theme.textPrimary
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.ui.graphics.Color
import com.example.model.ExchangeRegistry
import com.example.model.HoldingAsset
import com.example.model.OpenPosition
import com.example.model.PortfolioSummary
import com.example.model.UserProfile
import com.example.ui.theme.lossRed
import com.example.ui.theme.pearlWhite
import com.example.ui.theme.profitGreen
import com.example.ui.theme.textMuted
import com.example.ui.theme.textSecondary
import java.util.Locale

/**
 * None of these lambdas capture state, so each is created once and the same instance is reused on
 * every composition instead of being reallocated.
 */
object PortfolioScreenSlots {
    /**
     * Adds an 8dp gap above the summary card.
     */
    internal val topSpacerItem: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.height(8.dp))
    }

    /**
     * Has a RowScope receiver because it is passed as a Button's content slot.
     */
    internal val apiSetupButtonLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "راهنمایی و اتصال کلیدهای API صرافی",
            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold)
        )
    }

    /**
     * Section heading placed just before the holdings items.
     */
    internal val holdingsTitleItem: @Composable (LazyItemScope.() -> Unit) = {
        Text(
            text = "ترکیب دارایی\u200cهای حساب (Holdings)",
            style = MaterialTheme.typography.titleMedium.copy(
                color = textPrimary,
                fontWeight = FontWeight.Bold
            )
        )
    }

    /**
     * Adds 80dp of empty space at the end of the list.
     */
    internal val bottomSpacerItem: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.height(80.dp))
    }
}

/**
 * The portfolio of the linked exchange: its balances, the holdings and the open positions, with
 * the way to the exchange API guides.
 */
@Composable
fun PortfolioScreen(userProfile: UserProfile?, portfolioSummary: PortfolioSummary, onApiSetupClick: () -> Unit) {
    // The exchange is looked up on each composition from the summary's exchangeId, and its nameFa
    // and nameEn fill the card's first line.
    val exchange = ExchangeRegistry.getById(portfolioSummary.exchangeId)
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(pearlWhite).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item(content = PortfolioScreenSlots.topSpacerItem)
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFF0F172A))
            ) {
                Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text("صرافی ${exchange.nameFa} (${exchange.nameEn})", style = MaterialTheme.typography.labelLarge.copy(color = Color(0xFFCBD5E1)))
                    Text(portfolioSummary.totalBalanceLocalFa, style = MaterialTheme.typography.headlineSmall.copy(color = Color.White, fontWeight = FontWeight.Bold))
                    Text("واحد: ${portfolioSummary.currencyUnitFa}", style = MaterialTheme.typography.labelSmall.copy(color = Color(0xFF94A3B8)))
                    // The comparison with true turns a null profile into false, so the key line is
                    // hidden. Inside the branch, userProfile is smart-cast to non-null.
                    if (userProfile?.hasExchangeConnected == true) {
                        Text(
                            "کلید متصل: ${userProfile.apiKeyMasked} · ${userProfile.connectionMode}",
                            style = MaterialTheme.typography.labelSmall.copy(color = Color(0xFF94A3B8))
                        )
                    }
                }
            }
        }
        // Each box has weight 1f, so the three boxes split the row width equally after the two 8dp
        // gaps.
        item {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                BalanceBox("موجودی اسپات", portfolioSummary.spotBalanceUsd, Modifier.weight(1f))
                BalanceBox("تتر آزاد", portfolioSummary.freeUsdt, Modifier.weight(1f))
                BalanceBox("درگیر در معاملات", portfolioSummary.lockedInTradesUsd, Modifier.weight(1f))
            }
        }
        item {
            Button(
                onClick = onApiSetupClick,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB)),
                shape = RoundedCornerShape(12.dp),
                content = PortfolioScreenSlots.apiSetupButtonLabel
            )
        }
        item(content = PortfolioScreenSlots.holdingsTitleItem)
        // Holdings are addressed by index with no key, so their list slots follow position.
        // PortfolioHoldingItem is built from the holdings list and called for each index.
        items(portfolioSummary.holdings.size, itemContent = PortfolioHoldingItem(portfolioSummary.holdings))
        // The count in this heading is activePositionsCount from the summary, not the size of the
        // openPositions list shown below it.
        item {
            Text(
                "پوزیشن‌های باز (${portfolioSummary.activePositionsCount})",
                style = MaterialTheme.typography.titleMedium.copy(color = textPrimary, fontWeight = FontWeight.Bold)
            )
        }
        // Position ids are used as lazy keys, so they must be unique within openPositions.
        items(portfolioSummary.openPositions, key = { it.id }) { position -> PositionCard(position) }
        item(content = PortfolioScreenSlots.bottomSpacerItem)
    }
}

/** One holding inside its card: the asset, the amount held, its value and its 24h change. */
@Composable
fun HoldingCardContent(holding: HoldingAsset) {
    // SpaceBetween pushes the name column to one edge and the figures column to the other.
    Row(
        modifier = Modifier.fillMaxWidth().padding(14.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column {
            Text(holding.symbol, style = MaterialTheme.typography.titleSmall.copy(color = textPrimary, fontWeight = FontWeight.Bold))
            Text(holding.nameFa, style = MaterialTheme.typography.labelSmall.copy(color = textMuted))
        }
        Column {
            // The amount is printed through %s, so it appears in its own string form, followed by
            // the symbol.
            Text(String.format(Locale.US, "%s %s", holding.amount, holding.symbol), style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
            // Dollar value with grouping and two decimals, so 1234.5 becomes $1,234.50.
            Text(String.format(Locale.US, "$%,.2f", holding.valueUsd), style = MaterialTheme.typography.titleSmall.copy(color = textPrimary, fontWeight = FontWeight.Bold))
            // A zero change counts as a gain and is drawn green. With the forced sign, 2.0 prints
            // as +2.0.
            Text(
                String.format(Locale.US, "%+.1f٪", holding.change24hPercent),
                style = MaterialTheme.typography.labelSmall.copy(color = if (holding.change24hPercent >= 0) profitGreen else lossRed)
            )
        }
    }
}

/**
 * A white rounded box with a muted label over a dollar figure. The caller's modifier comes first,
 * so the weight it carries applies before the background and padding.
 */
@Composable
private fun BalanceBox(label: String, amountUsd: Double, modifier: Modifier) {
    Column(
        modifier = modifier.background(Color.White, RoundedCornerShape(12.dp)).padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        Text(label, style = MaterialTheme.typography.labelSmall.copy(color = textMuted))
        // Uses the same $%,.2f format as the holding values.
        Text(String.format(Locale.US, "$%,.2f", amountUsd), style = MaterialTheme.typography.titleSmall.copy(color = textPrimary, fontWeight = FontWeight.Bold))
    }
}

@Composable
private fun PositionCard(position: OpenPosition) {
    // A zero unrealized PnL is drawn in profitGreen, like a gain.
    val pnlColor = if (position.unrealizedPnlUsd >= 0) profitGreen else lossRed
    SectionCard {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("${position.symbol} · ${position.direction} · ${position.leverage}x", style = MaterialTheme.typography.titleSmall.copy(color = textPrimary, fontWeight = FontWeight.Bold))
            // Both numbers always show their sign: 15.0 and 4.0 give +15.00$ (+4.0٪), while -7.5
            // and -2.0 give -7.50$ (-2.0٪).
            Text(
                String.format(Locale.US, "%+.2f$ (%+.1f٪)", position.unrealizedPnlUsd, position.pnlPercent),
                style = MaterialTheme.typography.titleSmall.copy(color = pnlColor, fontWeight = FontWeight.Bold)
            )
        }
        // Prices and margin are printed in Kotlin's default string form, not through the
        // formatters used above.
        Text(
            "ورود: ${position.entryPrice} · قیمت لحظه‌ای: ${position.markPrice} · مارجین: ${position.marginUsd}$",
            style = MaterialTheme.typography.bodySmall.copy(color = textSecondary)
        )
    }
}
