/*
 * Supplies ready-made composable lambdas for a lazy list screen: two card bodies that each lay out
 * a bold heading and content inside a padded column, two Card wrappers that host those bodies at
 * full width, and a fixed-height spacer. The body lambdas take a ColumnScope receiver because a
 * Material3 Card runs its content slot in ColumnScope, so they can be passed straight in as
 * `content`. The wrapper lambdas take a LazyItemScope receiver so a LazyColumn item call can
 * accept them. Because they are vals in an object, each lambda is created once and shared by every
 * caller. Nothing here holds state, and the order of items on screen is set by whoever emits them.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import com.example.ui.theme.textPrimary

object ContactAboutScreenSlots {

    /**
     * The inner Column adds 18dp of padding inside the Card's own column. Alignment.Start follows
     * the layout direction, so under a right-to-left locale the text lines up on the right edge.
     */
    val aboutCardContent: @Composable ColumnScope.() -> Unit = {
        // 💎 کارت اول - درباره توسعه‌دهنده
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // `copy` keeps the theme's titleSmall size and font and overrides only the color and
            // weight.
            Text(
                text = "بنیان‌گذاری و متدولوژی اختصاصی مهندس نمونه",
                style = MaterialTheme.typography.titleSmall.copy(
                    color = textPrimary,
                    fontWeight = FontWeight.Bold
                )
            )
            // This 10dp gap under the heading is smaller than the 14dp gap used in the contact
            // card.
            Spacer(Modifier.height(10.dp))
            // The color is a fixed ARGB value rather than a theme color, so it does not change
            // when the theme changes. Justify spreads each full line across the width, and the
            // 24sp line height sets the spacing between lines.
            Text(
                text = "سامانه SAMPLE-AX با برایند شدیداً مثبت معاملاتی و به دست توانمند مهندس نمونه خلق گردید. سیستم مدیریت سرمایه فوق‌تخصصی این پلتفرم حاصل فرمولاسیون ریاضیاتی خاص نهفته در ۱۴۷ جلد از کتاب‌های رسمی، اصیل و معتبر در حوزه‌های مدیریت ریسک و سرمایه، روانشناسی بازارهای معاملاتی، کنترل ترس و طمع، حساب انتگرال و مشتق، جبر و احتمالات و کشف رازهای نهفته در الگوهای کندلی است.",
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = Color(0xFF334155),
                    textAlign = TextAlign.Justify,
                    lineHeight = 24.sp
                )
            )
            Spacer(Modifier.height(12.dp))
            // This paragraph repeats the style of the one above. A change to one paragraph's style
            // has to be made in both places to keep them alike.
            Text(
                text = "این پلتفرم با همراهی ۱۶۰ نفر کارمند رسمی و تحلیلگر خبره، بازارهای اسپات و فیوچرز ارزهای دیجیتال را ۲۴ ساعته پایش می‌کند تا هم‌زبانان عزیز بتوانند بدون دخالت احساسات انسانی و با بالاترین استانداردهای مدیریت ریسک به سود مداوم و پایدار دست یابند.",
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = Color(0xFF334155),
                    textAlign = TextAlign.Justify,
                    lineHeight = 24.sp
                )
            )
        }
    }

    /**
     * Uses the same padding and alignment as the about card body, so both cards keep matching
     * inner margins.
     */
    val contactCardContent: @Composable ColumnScope.() -> Unit = {
        // 📞 کارت دوم - اطلاعات تماس
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "اطلاعات ارتباطی رسمی",
                style = MaterialTheme.typography.titleSmall.copy(
                    color = textPrimary,
                    fontWeight = FontWeight.Bold
                )
            )
            Spacer(Modifier.height(14.dp))
            // Each ContactRow call gets an icon, a label and a value. The rows stack in call
            // order, and this column places no Spacer between them.
            ContactRow(Icons.Default.Language, "وب‌سایت رسمی:", "https://sample-ax.example")
            ContactRow(Icons.Default.Email, "ایمیل ارتباط سازمانی:", "support@sample-ax.example")
            ContactRow(Icons.Default.Send, "کانال اطلاع‌رسانی تلگرام:", "@SAMPLE_AX_Official")
            ContactRow(Icons.Default.Phone, "پشتیبانی ۲۴ ساعته:", "از طریق بخش چت آنلاین داخل اپلیکیشن")
            ContactRow(Icons.Default.LocationOn, "مرکز پردازش داده‌ها:", "تهران، برج فناوری، مرکز هوش مالی")
        }
    }

    /**
     * Contact card. Shape, colors and border match the about card, so a style change made here
     * should be made there too.
     */
    val contactCardItem: @Composable LazyItemScope.() -> Unit = {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, Color(0xFFE2E8F0)),
            content = contactCardContent
        )
    }

    /**
     * Draws nothing and has no set width. It only adds 80dp of vertical space at the point where
     * it is emitted.
     */
    val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(80.dp))
    }

    /**
     * Mirrors contactCardItem in shape, colors and border. The body it hosts is read from
     * aboutCardContent when the lambda runs.
     */
    val aboutCardItem: @Composable LazyItemScope.() -> Unit = {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, Color(0xFFE2E8F0)),
            content = aboutCardContent
        )
    }
}
