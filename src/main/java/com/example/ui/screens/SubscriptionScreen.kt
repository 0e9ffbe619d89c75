/*
 * Lets the user pick a subscription plan, optionally add the auto-bot, apply a coupon and submit
 * an order. Pricing is derived fresh on every recomposition from three pieces of state: the
 * selected plan, the add-on flag and the last applied coupon. Changing any one of them updates the
 * subtotal, discount and total shown. Plan cards are built through keyed lazy items. They share
 * the selectedPlan and includeAutoBot MutableStates with this screen, so a checkbox on a card
 * changes the total here.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.model.SubscriptionPlan
import com.example.model.SubscriptionRegistry
import com.example.model.UserProfile
import com.example.ui.theme.lossRed
import com.example.ui.theme.pearlWhite
import com.example.ui.theme.profitGreen
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dollars with two decimals, as the plans and the affiliate balances show them. */
internal fun usd(amount: Double) = String.format(Locale.US, "$%.2f", amount)

/**
 * The plans, the auto-bot add-on and a coupon, with the total to pay: the plan's price, plus the
 * add-on when chosen, less the coupon's discount. onSubscribeSubmit receives the plan, whether the
 * add-on is included, the total and the accepted coupon (empty when none).
 */
@Composable
fun SubscriptionScreen(
    userProfile: UserProfile?,
    onSubscribeSubmit: (SubscriptionPlan, Boolean, Double, String) -> Unit
) {
    val plans = SubscriptionRegistry.plans
    // The popular plan is preselected; first throws if no plan has popularBadge set. The state is
    // remembered without a key, so the selection survives recomposition.
    val selectedPlan = remember { mutableStateOf(plans.first { it.popularBadge }) }
    // One flag for all plans: switching to another plan keeps the add-on ticked, and the new
    // plan's add-on price is used.
    val includeAutoBot = remember { mutableStateOf(false) }
    var couponInput by remember { mutableStateOf("") }
    // Typing changes couponInput only. Pricing reads appliedCoupon, which changes just when Apply
    // is pressed.
    var appliedCoupon by remember { mutableStateOf("") }

    val plan = selectedPlan.value
    // For example, a plan priced 30.0 with a 20.0 add-on gives 50.0 with the add-on ticked and
    // 30.0 without it.
    val subtotal = plan.signalBasePriceUsd + if (includeAutoBot.value) plan.botAddonPriceUsd else 0.0
    // The discount is recalculated against the current subtotal each time, so a coupon applied on
    // one plan is re-priced when the plan or add-on changes. A blank coupon short-circuits to zero
    // discount and no message.
    val (discount, couponMessage) = if (appliedCoupon.isBlank()) 0.0 to "" else SubscriptionRegistry.calculateDiscount(appliedCoupon, subtotal)
    // With a subtotal of 50.0 and a discount of 10.0, the total shown and submitted is 40.0.
    val total = subtotal - discount

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(pearlWhite).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Spacer(Modifier.height(8.dp))
            Text("پلن‌های اشتراک سیگنال", style = MaterialTheme.typography.titleLarge.copy(color = textPrimary, fontWeight = FontWeight.Bold))
            // Comparing with true also covers a null profile, which shows no active-subscription
            // line.
            if (userProfile?.isSubscribed == true) {
                // Locale.US keeps Western digits in the date. SimpleDateFormat uses the device's
                // default time zone, so the shown day depends on it.
                val expiry = SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Date(userProfile.subscriptionExpiryMillis))
                Text(
                    "اشتراک فعال: ${userProfile.subscriptionTier} تا $expiry${if (userProfile.hasAutoBot) " + ربات خودکار" else ""}",
                    style = MaterialTheme.typography.bodySmall.copy(color = profitGreen, fontWeight = FontWeight.Bold)
                )
            }
        }
        // Cards are keyed by plan id, so each keeps its identity if plans reorder.
        items(
            plans.size,
            key = SubscriptionItemKey({ it.id }, plans),
            contentType = SubscriptionItemContentType(SubscriptionItemDefaultContentType, plans),
            itemContent = SubscriptionItemContent(plans, selectedPlan, includeAutoBot)
        )
        item {
            SectionCard {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        value = couponInput,
                        onValueChange = { couponInput = it },
                        modifier = Modifier.weight(1f),
                        placeholder = { Text("کد تخفیف") },
                        singleLine = true
                    )
                    // Apply copies the input as typed. Applying a blank input clears the coupon,
                    // and both discount and message drop to zero and empty.
                    OutlinedButton(onClick = { appliedCoupon = couponInput }) { Text("اعمال") }
                }
                if (couponMessage.isNotEmpty()) {
                    // The message turns green only when the discount is positive; a message with
                    // zero discount is shown in red.
                    Text(couponMessage, style = MaterialTheme.typography.bodySmall.copy(color = if (discount > 0) profitGreen else lossRed))
                }
                Text("مبلغ پلن: ${usd(subtotal)}", style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
                Text("تخفیف: ${usd(discount)}", style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
                Text("مبلغ نهایی: ${usd(total)}", style = MaterialTheme.typography.titleMedium.copy(color = textPrimary, fontWeight = FontWeight.Bold))
                Button(
                    onClick = { onSubscribeSubmit(plan, includeAutoBot.value, total, if (discount > 0) appliedCoupon.trim().uppercase() else "") },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB))
                ) {
                    Text("ثبت سفارش و فعال‌سازی اشتراک", fontWeight = FontWeight.Bold)
                }
            }
        }
        item { Spacer(Modifier.height(80.dp)) }
    }
}

/**
 * A plan's card body: its title, subtitle, badges and price. The selected card also offers the
 * auto-bot add-on, whose price then joins the plan's.
 */
@Composable
fun SubscriptionPlanContent(isSelected: Boolean, plan: SubscriptionPlan, includeAutoBot: MutableState<Boolean>) {
    // Has no click handling or border of its own; selection is decided by whoever passes
    // isSelected.
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(plan.durationTitleFa, style = MaterialTheme.typography.titleMedium.copy(color = textPrimary, fontWeight = FontWeight.Bold))
            if (plan.popularBadge) {
                Text(
                    "محبوب‌ترین",
                    modifier = Modifier.background(Color(0xFF2563EB), RoundedCornerShape(6.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
                    style = MaterialTheme.typography.labelSmall.copy(color = Color.White, fontWeight = FontWeight.Bold)
                )
            }
        }
        Text(plan.durationSubtitleFa, style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
        // Plans without a savingsBadge show nothing here, not an empty line.
        plan.savingsBadge?.let { Text(it, style = MaterialTheme.typography.labelMedium.copy(color = profitGreen, fontWeight = FontWeight.Bold)) }
        Text(
            "${usd(plan.signalBasePriceUsd)} · ${plan.durationDays} روز",
            style = MaterialTheme.typography.titleSmall.copy(color = textPrimary, fontWeight = FontWeight.Bold)
        )
        // Only the selected card offers the add-on checkbox, so the flag can only be toggled while
        // looking at the plan it will apply to.
        if (isSelected) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Writes the shared MutableState, so SubscriptionScreen recomposes and its
                // subtotal and total change immediately.
                Checkbox(checked = includeAutoBot.value, onCheckedChange = { includeAutoBot.value = it })
                Text(
                    "ربات معامله‌گر خودکار (+${usd(plan.botAddonPriceUsd)})",
                    style = MaterialTheme.typography.bodySmall.copy(color = textMuted)
                )
            }
        }
    }
}
