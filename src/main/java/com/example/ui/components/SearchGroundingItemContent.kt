/*
 * Renders each keyword of a lazy row as a tappable chip and turns a tap into an asynchronous
 * market search. The chip's click lambda calls executeSearch, which writes the keyword into
 * searchQuery, raises isSearching, and launches a coroutine on the given scope that stores the
 * service's answer in searchResult. The three MutableState holders are shared with the caller,
 * which reads them to show the query, a loading state and the result.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.data.GeminiJournalService
import com.example.data.SearchGroundingResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keyword chip of a lazy row; tapping it runs a search for that keyword.
 */
class SearchGroundingItemContent(
    private val items: List<String>,
    private val coroutineScope: CoroutineScope,
    private val geminiService: GeminiJournalService,
    private val isSearching: MutableState<Boolean>,
    private val searchQuery: MutableState<String>,
    private val searchResult: MutableState<SearchGroundingResult?>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val s = items[index]
        // Keyed on the scope, service and keyword, so the click lambda is rebuilt only when one of
        // these changes; the state holders it passes on come from this instance.
        val onClick = remember(coroutineScope, geminiService, s) {
            {
                executeSearch(
                    coroutineScope, isSearching, searchQuery,
                    geminiService, searchResult, s
                )
            }
        }
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xFFF1F5F9))
                .clickable(onClick = onClick)
                .padding(horizontal = 10.dp, vertical = 6.dp)
        ) {
            Text(
                text = s,
                style = MaterialTheme.typography.labelSmall.copy(
                    color = Color(0xFF334155),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
            )
        }
    }
}

/**
 * Runs the AI market search for query: the query is shown in the field, isSearching holds while
 * the answer is awaited, and searchResult then holds the answer with its sources. A blank query
 * searches nothing.
 */
fun executeSearch(
    coroutineScope: CoroutineScope,
    isSearching: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    geminiService: GeminiJournalService,
    searchResult: MutableState<SearchGroundingResult?>,
    query: String
) {
    // A blank or whitespace-only keyword, such as "   ", returns here and leaves all three states
    // unchanged.
    if (query.isBlank()) return
    searchQuery.value = query
    // Raised on the calling thread before the coroutine is launched, so the loading state is
    // already set when this function returns.
    isSearching.value = true
    coroutineScope.launch {
        try {
            // Only the trimmed query reaches the service, while searchQuery keeps the keyword as
            // given; if searchMarket throws, searchResult keeps its previous value.
            searchResult.value = geminiService.searchMarket(query.trim())
        } finally {
            // In finally, so the loading flag is cleared whether searchMarket returns or throws.
            isSearching.value = false
        }
    }
}
