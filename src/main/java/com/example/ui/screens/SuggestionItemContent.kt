/*
 * Renders a single suggestion chip for a lazy list: a white box, clipped and bordered with the
 * same 10.dp rounded shape, that holds blue label text. The class keeps the chat's shared state
 * (message list, sending flag, input text, scroll state, coroutine scope and service). A tap hands
 * all of it, plus the chip's own text, to sendMessage.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.GeminiJournalService
import kotlinx.coroutines.CoroutineScope

/**
 * The state holders are passed by reference, so anything sendMessage changes in them is visible to
 * every other holder of the same instances.
 */
internal class SuggestionItemContent(
    private val items: List<String>,
    private val coroutineScope: CoroutineScope,
    private val geminiService: GeminiJournalService,
    private val listState: LazyListState,
    private val messages: SnapshotStateList<ChatMessage>,
    private val isSending: MutableState<Boolean>,
    private val inputText: MutableState<String>,
) {
    /**
     * Composes the chip for position index, which must lie in 0 until items.size because
     * items[index] throws otherwise. Since padding follows clickable in the modifier chain, the
     * whole chip, padding included, responds to taps.
     */
    @Composable
    fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The click lambda captures this value, so the text sent is the same text the chip shows.
        val suggestion = this.items[index]
        // Tapping a suggestion chip sends its text as a chat message
        Box(
            modifier =
            Modifier
                .clip(
                    shape = RoundedCornerShape(10.dp),
                )
                .background(
                    color = Color.White,
                )
                .border(
                    width = 1.dp,
                    color = Color(0xFFE2E8F0),
                    shape = RoundedCornerShape(10.dp),
                )
                .clickable(
                    onClick = {
                        sendMessage(
                            this.messages,
                            this.coroutineScope,
                            this.isSending,
                            this.inputText,
                            this.geminiService,
                            this.listState,
                            suggestion,
                        )
                    },
                )
                .padding(
                    horizontal = 10.dp,
                    vertical = 6.dp,
                ),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false,
        ) {
            // Copies labelSmall from the current theme and overrides only color, size and weight,
            // so the theme's other text settings still apply.
            Text(
                text = suggestion,
                style =
                MaterialTheme.typography.labelSmall.copy(
                    color = Color(0xFF2563EB),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                ),
            )
        }
    }
}
