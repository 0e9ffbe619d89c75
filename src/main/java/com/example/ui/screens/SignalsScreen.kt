package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary

/**
 * Uses textMuted like searchIcon, so the hint and the icon share one muted tone.
 */
internal val searchHintText: @Composable () -> Unit = {
    Text(
        text = "جستجوی نماد (مثلاً BTC, ETH)...",
        style = MaterialTheme.typography.bodySmall.copy(color = textMuted)
    )
}

/**
 * Null contentDescription marks the icon as decorative, so accessibility services skip it and rely
 * on the hint text instead.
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
        Text(
            text = "سیگنال فعالی با این فیلتر یافت نشد",
            style = MaterialTheme.typography.titleMedium.copy(
                color = textPrimary,
                fontWeight = FontWeight.Bold
            )
        )
        Spacer(modifier = Modifier.height(6.dp))
        // Fixed 12.sp replaces bodySmall's size, and centring keeps the wrapped lines aligned
        // under the title.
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
 * Despite its name, this item takes no signal data and always renders the cardContent empty-state
 * body inside a white card with a light grey 1dp border.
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
 * Trailing list item that adds 80dp of scroll room below the last card.
 */
internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
     Spacer(modifier = Modifier.height(80.dp))
}
