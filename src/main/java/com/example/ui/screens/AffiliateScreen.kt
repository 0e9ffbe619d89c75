/*
 * Builds the affiliate page as one LazyColumn: header, referral and balance card, payout-wallet
 * form, withdrawal button, then the withdrawal history. AffiliateScreenSlots keeps fixed
 * composable lambdas as object properties, so the same instances go to item, Button, TextButton
 * and Card slots on every composition. The wallet form keeps local editable state seeded from
 * userProfile and re-seeded when the matching saved field changes. Every change leaves the screen
 * through the two callbacks; the screen never edits the profile or the withdrawal list itself.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.example.model.AffiliateWithdrawal
import com.example.model.SupportedCryptoAssets
import com.example.model.UserProfile
import com.example.ui.theme.lossRed
import com.example.ui.theme.pearlWhite
import com.example.ui.theme.profitGreen

// Composable lambdas shared by the affiliate screen
object AffiliateScreenSlots {

    /**
     * The LazyItemScope receiver lets this be passed straight to item(content = ...). The spacer
     * adds 8dp above the title, because the column's 12dp spacing applies only between items.
     */
    internal val headerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = "همکاری در فروش و کسب درآمد دلاری (Affiliate)", style = MaterialTheme.typography.titleLarge.copy(color = textPrimary, fontWeight = FontWeight.Companion.Bold))
        Text(text = "۸ تا ۱۰ درصد پورسانت آنی از هر خرید اشتراک توسط زیرمجموعه‌های شما با تسویه تتر و ارز دیجیتال", style = MaterialTheme.typography.bodySmall.copy(color = textSecondary, lineHeight = 20.sp))
    }

    /**
     * Takes no receiver, so it fits slots typed () -> Unit.
     */
    internal val memoPlaceholder: @Composable () -> Unit = {
        Text(text = "کد مموتگ عددی یا متنی...")
    }

    /**
     * Typed with a RowScope receiver because a Button content slot takes a RowScope lambda; this
     * is the save button's label.
     */
    internal val validateWalletLabel: @Composable RowScope.() -> Unit = {
        Text(text = "تایید و اعتبارسنجی آدرس ولت", style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Companion.Bold))
    }

    /**
     * contentDescription is null because the adjacent Text already labels the action, so screen
     * readers announce it once.
     */
    internal val copyButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.ContentCopy, contentDescription = null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = "کپی", style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Companion.Bold))
    }

    /**
     * As with the copy action, the Text carries the label and the icon stays undescribed; 8dp
     * separates them.
     */
    internal val withdrawButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Payments, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "درخواست برداشت آنی موجودی", style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Companion.Bold))
    }

    /**
     * The ColumnScope receiver matches the content slot of Card, where this is passed. The inner
     * Column adds 24dp padding and centers the empty-state text.
     */
    internal val emptyHistoryContent: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "هنوز تراکنش برداشتی ثبت نشده است", style = MaterialTheme.typography.bodyMedium.copy(color = textMuted, fontWeight = FontWeight.Companion.Bold))
        }
    }

    /**
     * The card reuses emptyHistoryContent as its content, so that property must stay declared above
     * this one. Object properties initialize in textual order, and a later declaration would still
     * be null when this lambda is built.
     */
    internal val emptyHistoryItem: @Composable LazyItemScope.() -> Unit = {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, Color(0xFFE2E8F0)),
            content = emptyHistoryContent
        )
    }

    /**
     * Adds a fixed 80dp blank item of space.
     */
    internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(80.dp))
    }
}

/**
 * The affiliate programme: the referral code, the balances, the payout wallet (checked before it is
 * saved), the withdrawal request and its history. onUpdatePayoutWallet receives address, network,
 * asset and memo; onRequestWithdrawal the amount.
 */
@Composable
fun AffiliateScreen(
    userProfile: UserProfile?,
    withdrawals: List<AffiliateWithdrawal>,
    onUpdatePayoutWallet: (String, String, String, String) -> Unit,
    onRequestWithdrawal: (Double) -> Unit
) {
    // Used by the copy button to put the referral code on the system clipboard.
    val clipboard = LocalClipboardManager.current
    // The list and each asset's supportedNetworks must be non-empty, because first() is the
    // fallback in the lookups below.
    val assets = SupportedCryptoAssets.list
    // Keyed on the saved asset, so the local choice resets whenever the profile's walletAsset
    // changes. A blank or missing saved asset falls back to the first listed asset.
    var assetSymbol by remember(userProfile?.walletAsset) { mutableStateOf(userProfile?.walletAsset?.ifBlank { null } ?: assets.first().symbol) }
    // Resolves the chosen symbol to an asset, falling back to the first asset when the symbol is
    // not in the list.
    val asset = assets.firstOrNull { it.symbol == assetSymbol } ?: assets.first()
    // Keyed on both the resolved asset and the saved network, so picking another asset resets the
    // network. A saved network is kept only if the asset supports it. For example, with saved
    // network B and an asset offering [A, C], the network becomes A.
    var network by remember(asset, userProfile?.walletNetwork) {
        mutableStateOf(userProfile?.walletNetwork?.takeIf { it in asset.supportedNetworks } ?: asset.supportedNetworks.first())
    }
    // Address and memo reset to the saved values whenever the profile's stored value changes;
    // otherwise edits persist across recompositions.
    var address by remember(userProfile?.walletAddress) { mutableStateOf(userProfile?.walletAddress.orEmpty()) }
    var memo by remember(userProfile?.walletMemo) { mutableStateOf(userProfile?.walletMemo.orEmpty()) }
    // The first value of the pair marks success (green) or failure (red), and null hides the
    // message. It has no key, so it survives profile changes until the address is edited or the
    // button is pressed again.
    var walletMessage by remember { mutableStateOf<Pair<Boolean, String>?>(null) }
    // With no profile the balance is 0.0, which also disables the withdrawal button further down.
    val balance = userProfile?.affiliateBalanceUsd ?: 0.0

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(pearlWhite).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item(content = AffiliateScreenSlots.headerItem)
        item {
            SectionCard {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                    Column {
                        Text("کد معرف شما", style = MaterialTheme.typography.labelSmall.copy(color = textMuted))
                        Text(userProfile?.referralCode.orEmpty(), style = MaterialTheme.typography.titleLarge.copy(color = textPrimary, fontWeight = FontWeight.Bold))
                    }
                    // Copies the referral code, or an empty string when there is no profile.
                    TextButton(
                        onClick = { clipboard.setText(AnnotatedString(userProfile?.referralCode.orEmpty())) },
                        content = AffiliateScreenSlots.copyButtonContent
                    )
                }
                Text("ایمیل رسمی همکاری: ${userProfile?.officialAffiliateEmail.orEmpty()}", style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
                Text("موجودی قابل برداشت: ${usd(balance)}", style = MaterialTheme.typography.titleSmall.copy(color = profitGreen, fontWeight = FontWeight.Bold))
                Text("در انتظار تسویه: ${usd(userProfile?.pendingWithdrawalUsd ?: 0.0)}", style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
                Text("کل درآمد: ${usd(userProfile?.totalEarningsUsd ?: 0.0)}", style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
            }
        }
        item {
            SectionCard {
                Text("کیف پول دریافت پورسانت", style = MaterialTheme.typography.titleMedium.copy(color = textPrimary, fontWeight = FontWeight.Bold))
                // Shown only when a profile exists and its saved address is non-blank. It lists
                // the stored wallet, not the values being edited.
                if (userProfile != null && userProfile.walletAddress.isNotBlank()) {
                    Text(
                        "کیف پول ثبت‌شده: ${userProfile.walletAsset} · ${userProfile.walletNetwork} · ${userProfile.walletAddress}",
                        style = MaterialTheme.typography.bodySmall.copy(color = textSecondary)
                    )
                }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Asset symbols are the keys, so they must be unique, since Compose lazy lists
                    // reject duplicate keys. Tapping a chip changes assetSymbol, which re-resolves
                    // asset and, through its remember key, resets network.
                    items(assets, key = { it.symbol }) { option ->
                        FilterChip(selected = option.symbol == asset.symbol, onClick = { assetSymbol = option.symbol }, label = { Text(option.symbol) })
                    }
                }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each network string is its own key, so an asset's network names must be
                    // distinct.
                    items(asset.supportedNetworks, key = { it }) { option ->
                        FilterChip(selected = option == network, onClick = { network = option }, label = { Text(option) })
                    }
                }
                // Editing the address clears any earlier save or error message.
                OutlinedTextField(address, { address = it; walletMessage = null }, Modifier.fillMaxWidth(), label = { Text("آدرس کیف پول") }, singleLine = true)
                // The memo field appears only for assets that need one. memo keeps its text when
                // the user switches to an asset without a memo field and back.
                if (asset.requiresMemo) {
                    OutlinedTextField(memo, { memo = it }, Modifier.fillMaxWidth(), placeholder = AffiliateScreenSlots.memoPlaceholder, label = { Text("ممو / تگ") }, singleLine = true)
                }
                // The address is checked against the selected network first. Only a passing
                // address is sent, trimmed, with the memo trimmed when the asset needs one and an
                // empty string otherwise. The success text is set as soon as the callback returns,
                // because the callback reports nothing back.
                Button(
                    onClick = {
                        walletMessage = if (SupportedCryptoAssets.validateAddress(address, network)) {
                            onUpdatePayoutWallet(address.trim(), network, asset.symbol, if (asset.requiresMemo) memo.trim() else "")
                            true to "کیف پول با موفقیت ذخیره شد"
                        } else {
                            // On failure nothing is sent. The message names the network the
                            // address was checked against.
                            false to "آدرس وارد شده برای شبکه $network معتبر نیست"
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    content = AffiliateScreenSlots.validateWalletLabel
                )
                // The success flag picks the colour and the second value is the text shown.
                walletMessage?.let { (ok, message) ->
                    Text(message, style = MaterialTheme.typography.bodySmall.copy(color = if (ok) profitGreen else lossRed))
                }
            }
        }
        item {
            // Requests the whole current balance in one call. The button is disabled while the
            // balance is zero or less, including when there is no profile.
            Button(
                onClick = { onRequestWithdrawal(balance) },
                enabled = balance > 0,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669)),
                content = AffiliateScreenSlots.withdrawButtonContent
            )
        }
        item { Text("تاریخچه برداشت‌ها", style = MaterialTheme.typography.titleMedium.copy(color = textPrimary, fontWeight = FontWeight.Bold)) }
        // An empty history gets a single placeholder card instead of the list of entries.
        if (withdrawals.isEmpty()) {
            item(content = AffiliateScreenSlots.emptyHistoryItem)
        } else {
            // Keyed by withdrawal id, so ids must be unique. Each card shows amount, asset,
            // network and status, then the destination address and transaction hash.
            items(withdrawals, key = { it.id }) { withdrawal ->
                SectionCard {
                    Text(
                        "${usd(withdrawal.amountUsd)} ${withdrawal.asset} · ${withdrawal.network} · ${withdrawal.status}",
                        style = MaterialTheme.typography.titleSmall.copy(color = textPrimary, fontWeight = FontWeight.Bold)
                    )
                    Text(withdrawal.destinationAddress, style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
                    Text(withdrawal.txHash, style = MaterialTheme.typography.labelSmall.copy(color = textMuted))
                }
            }
        }
        // Closes the list in both the empty and non-empty branch.
        item(content = AffiliateScreenSlots.bottomSpacerItem)
    }
}
