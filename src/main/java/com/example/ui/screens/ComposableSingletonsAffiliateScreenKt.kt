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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary

// Composable lambdas shared by the affiliate screen
object `ComposableSingletons$AffiliateScreenKt` {

    internal val `lambda$1036978642`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = "همکاری در فروش و کسب درآمد دلاری (Affiliate)", style = MaterialTheme.typography.titleLarge.copy(color = textPrimary, fontWeight = FontWeight.Companion.Bold))
        Text(text = "۸ تا ۱۰ درصد پورسانت آنی از هر خرید اشتراک توسط زیرمجموعه‌های شما با تسویه تتر و ارز دیجیتال", style = MaterialTheme.typography.bodySmall.copy(color = textSecondary, lineHeight = 20.sp))
    }

    /**
     * Takes no receiver, so it fits slots typed () -> Unit.
     */
    internal val `lambda$78985184`: @Composable () -> Unit = {
        Text(text = "کد مموتگ عددی یا متنی...")
    }

    internal val `lambda$_1467096068`: @Composable RowScope.() -> Unit = {
        Text(text = "تایید و اعتبارسنجی آدرس ولت", style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Companion.Bold))
    }

    /**
     * contentDescription is null because the adjacent Text already labels the action, so screen
     * readers announce it once.
     */
    internal val `lambda$1729623228`: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.ContentCopy, contentDescription = null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = "کپی", style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Companion.Bold))
    }

    /**
     * As with the copy action, the Text carries the label and the icon stays undescribed; 8dp
     * separates them.
     */
    internal val `lambda$_628436509`: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Payments, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "درخواست برداشت آنی موجودی", style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Companion.Bold))
    }

    /**
     * The ColumnScope receiver matches the content slot of Card, where this is passed. The inner
     * Column adds 24dp padding and centers the empty-state text.
     */
    internal val `lambda$1940915479`: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "هنوز تراکنش برداشتی ثبت نشده است", style = MaterialTheme.typography.bodyMedium.copy(color = textMuted, fontWeight = FontWeight.Companion.Bold))
        }
    }

    /**
     * The card reuses lambda$1940915479 as its content, so that property must stay declared above
     * this one. Object properties initialize in textual order, and a later declaration would still
     * be null when this lambda is built.
     */
    internal val `lambda$_1087038427`: @Composable LazyItemScope.() -> Unit = {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, Color(4293060848L)),
            content = `lambda$1940915479`
        )
    }

    /**
     * Adds a fixed 80dp blank item of space.
     */
    internal val `lambda$431512973`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(80.dp))
    }
}
