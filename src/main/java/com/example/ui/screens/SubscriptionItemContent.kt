/*
 * Builds the lazy-list row for one subscription plan: the row's index selects a plan from items,
 * whose id is compared with the caller's selectedPlan state to choose a 2 dp blue or 1 dp grey
 * border. Clicking a card writes that plan into selectedPlan. Selection is matched by id rather
 * than by object equality. The remembered click lambda is rebuilt only when the plan at that index
 * changes.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.model.SubscriptionPlan

// Row content for the plan list; the selected plan gets a thicker, highlighted border.
fun SubscriptionItemContent(
    items: List<SubscriptionPlan>,
    selectedPlan: MutableState<SubscriptionPlan>,
    includeAutoBot: MutableState<Boolean>,
): @Composable LazyItemScope.(Int) -> Unit = {
    val plan = items[it]
    val isSelected = plan.id == selectedPlan.value.id

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("plan_card_${plan.id}")
            .clickable(onClick = remember(plan) { { selectedPlan.value = plan } }),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(
            if (isSelected) 2.dp else 1.dp,
            if (isSelected) Color(0xFF2563EB) else Color(
                0xFFE2E8F0
            )
        ),
    ) {
        // Every row receives the same includeAutoBot state object, so any write to it is shared
        // across all plan cards.
        SubscriptionPlanContent(isSelected, plan, includeAutoBot)
    }
}
