/*
 * Builds the home tab in one LazyColumn: a headline, a login button, four navigation links and a
 * market search card. The search card keeps three states: the query, a busy flag and the last
 * result. These are shared with executeSearch for the Search button and with
 * SearchGroundingItemContent for the keyword chips. Both paths therefore read and write the same
 * state behind the text field, the spinner and the answer shown here. Navigation comes in as
 * callbacks, and this screen only invokes them.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Login
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.GeminiJournalService
import com.example.data.SearchGroundingResult
import com.example.ui.components.ItemContentTypeSelector
import com.example.ui.components.ItemKeySelector
import com.example.ui.components.NullContentType
import com.example.ui.components.SearchGroundingItemContent
import com.example.ui.components.executeSearch
import com.example.ui.theme.pearlWhite
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary

/**
 * Suggested searches shown as chips. Each string is also its chip's lazy key, so the entries must
 * stay distinct and non-null.
 */
private val searchKeywords = listOf("قیمت بیت‌کوین امروز", "تحلیل اتریوم", "اخبار بازار کریپتو", "پیش‌بینی تون‌کوین")

/**
 * The home tab: what the platform offers, the ways to its tools and pages, and the AI market search.
 */
@Composable
fun LandingScreen(
    geminiService: GeminiJournalService,
    onNavigateToCalculator: () -> Unit,
    onNavigateToSecure: () -> Unit,
    onNavigateToAbout: () -> Unit,
    onNavigateToContact: () -> Unit,
    onLoginToPlatform: () -> Unit
) {
    // The scope is tied to this composition, so coroutines launched on it are cancelled when the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // These are kept as State objects rather than delegated vars because they are passed by
    // reference to the search helpers, which get the same objects this screen reads.
    val searchQuery = remember { mutableStateOf("") }
    val isSearching = remember { mutableStateOf(false) }
    val searchResult = remember { mutableStateOf<SearchGroundingResult?>(null) }
    // Keyed on geminiService, so a new service instance rebuilds the chip content. The other
    // arguments are objects remembered by this same composition.
    val keywordContent = remember(geminiService) {
        SearchGroundingItemContent(searchKeywords, coroutineScope, geminiService, isSearching, searchQuery, searchResult)
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(pearlWhite).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item {
            Spacer(Modifier.height(8.dp))
            Text(
                "سیگنال‌های معاملاتی و ربات‌های هوشمند ارز دیجیتال",
                style = MaterialTheme.typography.headlineSmall.copy(color = textPrimary, fontWeight = FontWeight.Bold)
            )
            Text(
                "سیگنال‌های لحظه‌ای، ژورنال شفاف معاملات بسته‌شده و اتصال امن به صرافی‌ها",
                style = MaterialTheme.typography.bodySmall.copy(color = textSecondary)
            )
        }
        // The login button's content lays out as a row: the icon, an 8dp gap, then the bold label.
        item {
            Button(
                onClick = onLoginToPlatform,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB)),
                shape = RoundedCornerShape(12.dp)
            ) {
                Icon(Icons.Default.Login, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text("ورود به پلتفرم", fontWeight = FontWeight.Bold)
            }
        }
        // Each link only calls its callback; no navigation happens in this screen.
        item { LandingLink(Icons.Default.Calculate, "ماشین حساب معاملاتی", onNavigateToCalculator) }
        item { LandingLink(Icons.Default.MenuBook, "آموزش اتصال API صرافی‌ها", onNavigateToSecure) }
        item { LandingLink(Icons.Default.Info, "درباره ما", onNavigateToAbout) }
        item { LandingLink(Icons.Default.Phone, "تماس با ما", onNavigateToContact) }
        item {
            SectionCard {
                Text("جستجوی هوشمند بازار", style = MaterialTheme.typography.titleMedium.copy(color = textPrimary, fontWeight = FontWeight.Bold))
                // Typing writes straight into the shared searchQuery, which the search helpers
                // also receive.
                OutlinedTextField(
                    value = searchQuery.value,
                    onValueChange = { searchQuery.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("درباره بازار بپرسید...") },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp)
                )
                // The query is read at click time and passed as the last argument. The button is
                // disabled while isSearching is true, so no second search can start from here
                // until the flag clears.
                Button(
                    onClick = {
                        executeSearch(coroutineScope, isSearching, searchQuery, geminiService, searchResult, searchQuery.value)
                    },
                    enabled = !isSearching.value,
                    shape = RoundedCornerShape(12.dp)
                ) {
                    Text("جستجو")
                }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The key is the keyword itself, taken through it!!, which throws on a null
                    // entry. NullContentType gives every chip the same content type.
                    items(
                        searchKeywords.size,
                        key = ItemKeySelector({ it!! }, searchKeywords),
                        contentType = ItemContentTypeSelector(NullContentType, searchKeywords)
                    ) { index -> keywordContent.invoke(this, index) }
                }
                // The spinner row is shown only while isSearching is true.
                if (isSearching.value) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                        Spacer(Modifier.width(8.dp))
                        Text("در حال جستجو...", style = MaterialTheme.typography.bodySmall.copy(color = textMuted))
                    }
                }
                // Nothing is drawn until there is a result. After that, the answer comes first,
                // and each source follows on its own line in list order.
                searchResult.value?.let { result ->
                    Text(result.answer, style = MaterialTheme.typography.bodyMedium.copy(color = textPrimary))
                    result.sources.forEach { source ->
                        Text(source, style = MaterialTheme.typography.labelSmall.copy(color = Color(0xFF2563EB)))
                    }
                }
            }
        }
        // Adds 80dp of empty space at the end of the list.
        item { Spacer(Modifier.height(80.dp)) }
    }
}

/**
 * Full-width outlined button with a blue icon and a title, used for each of the four navigation
 * items.
 */
@Composable
private fun LandingLink(icon: ImageVector, title: String, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
        Icon(icon, contentDescription = null, tint = Color(0xFF2563EB))
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the title whatever width is left after the icon and the gap, so a long
        // title wraps inside that space.
        Text(title, modifier = Modifier.weight(1f), color = textPrimary)
    }
}
