/*
 * Renders one selectable chip for the exchange at a lazy-list index, reading and writing the
 * selection and step state handed in at construction. Tapping a chip stores its id as the
 * selection and resets the step index to 0. Every chip recomposes from the same state, so only the
 * chip whose id matches the selection is drawn highlighted.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.model.ExchangeInfo
import com.example.model.ExchangeType
import com.example.ui.theme.textPrimary

/**
 * Draws the chip for the exchange at position index; the selection and step index are shared across
 * all chips.
 */
internal class ExchangeItemContent(
    private val items: List<ExchangeInfo>,
    private val selectedExchangeId: MutableState<String?>,
    private val currentStepIndex: MutableIntState,
) {
    @Composable
    fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The index must be within items, or the lookup throws IndexOutOfBoundsException.
        val exchange = items[index]
        // While the selection is null, no chip with a non-null id is highlighted.
        val isSelected = (exchange.id == selectedExchangeId.value)
        // Clipping comes before background so the fill takes the rounded corners. Padding comes
        // after clickable so the padded area also responds to taps. remember(exchange) keeps one
        // click lambda per exchange across recompositions. The step index is reset so a newly
        // picked exchange starts again from step 0.
        Box(
            modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(if (isSelected) Color(0xFF0F172A) else Color.White).border(1.dp, if (isSelected) Color(0xFF0F172A) else Color(0xFFE2E8F0), RoundedCornerShape(12.dp)).clickable(onClick = remember(exchange) { { selectedExchangeId.value = exchange.id
                currentStepIndex.intValue = 0 } }).padding(horizontal = 12.dp, vertical = 8.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Coil loads logoUrl asynchronously into an 18dp circle, and nameFa serves as the
                // image's accessibility description.
                AsyncImage(
                    model = exchange.logoUrl,
                    contentDescription = exchange.nameFa,
                    modifier = Modifier.size(18.dp).clip(CircleShape),
                )

                Spacer(Modifier.width(6.dp))
                // IRANIAN exchanges show nameFa; every other type shows nameEn.
                Text(
                    if (exchange.type == ExchangeType.IRANIAN) exchange.nameFa else exchange.nameEn,
                    style = MaterialTheme.typography.labelMedium.copy(
                        color = if (isSelected) Color.White else textPrimary,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                    ),
                )
            }
        }
    }
}
