/*
 * Runs a support chat with an AI service. Messages live in a snapshot list, which the conversation
 * column renders and which sendMessage appends to. A sending flag blocks overlapping requests and
 * shows a waiting line. The typed-input button and the suggestion chips both go through
 * sendMessage with the same shared state. Each reply is fetched in the screen's coroutine scope,
 * then the list scrolls to it.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.GeminiJournalService
import com.example.ui.theme.pearlWhite
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID

/** One line of the support chat, from the user or from the assistant. */
data class ChatMessage(val text: String, val isUser: Boolean, val id: String = UUID.randomUUID().toString())

/**
 * These strings serve both as chip text and as their LazyRow keys, so they must stay distinct; a
 * duplicate key makes the lazy row throw.
 */
private val suggestions = listOf("چطور اشتراک بخرم؟", "اتصال API صرافی چگونه است؟", "برداشت پورسانت چقدر طول می‌کشد؟")

/**
 * Sends text as the user's message and adds the assistant's reply when it comes. Blank text, or a
 * send while a reply is awaited, sends nothing.
 */
internal fun sendMessage(
    messages: SnapshotStateList<ChatMessage>,
    coroutineScope: CoroutineScope,
    isSending: MutableState<Boolean>,
    inputText: MutableState<String>,
    geminiService: GeminiJournalService,
    listState: LazyListState,
    text: String
) {
    val question = text.trim()
    /**
     * For example, "   " trims to empty and is ignored. A second tap while a reply is awaited is
     * also dropped, so only one request runs at a time.
     */
    if (question.isEmpty() || isSending.value) return
    /**
     * The user's message is shown before the request starts, so it appears even if the reply never
     * arrives.
     */
    messages.add(ChatMessage(question, isUser = true))
    /**
     * The input is cleared even when the text came from a suggestion chip, discarding anything
     * half-typed.
     */
    inputText.value = ""
    isSending.value = true
    /**
     * The coroutine belongs to the screen's scope, so leaving the screen cancels a pending
     * request.
     */
    coroutineScope.launch {
        try {
            // If askSupport throws, no reply is added. The finally still clears isSending, and the
            // scroll below is not reached.
            messages.add(ChatMessage(geminiService.askSupport(question), isUser = false))
        } finally {
            isSending.value = false
        }
        // This runs after isSending is cleared, so the waiting line is gone and lastIndex points
        // at the assistant's reply.
        listState.animateScrollToItem(messages.lastIndex)
    }
}

/** The AI support chat: the conversation, suggested questions and the input, with its own back. */
@Composable
fun SupportChatScreen(geminiService: GeminiJournalService, onBack: () -> Unit) {
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val messages = remember { mutableStateListOf<ChatMessage>() }
    val isSending = remember { mutableStateOf(false) }
    val inputText = remember { mutableStateOf("") }
    // Rebuilt only when geminiService changes; the other captured objects are remembered once and
    // stay the same instance.
    val suggestionContent = remember(geminiService) {
        SuggestionItemContent(suggestions, coroutineScope, geminiService, listState, messages, isSending, inputText)
    }

    Column(modifier = Modifier.fillMaxSize().background(pearlWhite)) {
        Row(modifier = Modifier.fillMaxWidth().background(Color.White).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "بازگشت", tint = textPrimary) }
            Text("پشتیبانی هوشمند", style = MaterialTheme.typography.titleMedium.copy(color = textPrimary, fontWeight = FontWeight.Bold))
        }
        LazyColumn(
            state = listState,
            modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(
                messages.size,
                key = MessageItemKey({ (it as ChatMessage).id }, messages),
                contentType = MessageItemContentType(MessageItemDefaultContentType, messages)
            ) { index ->
                val message = messages[index]
                // User messages align to the End side and replies to the Start side; both follow
                // the layout direction, so they swap sides in right-to-left layouts.
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = if (message.isUser) Alignment.CenterEnd else Alignment.CenterStart) {
                    Text(
                        message.text,
                        modifier = Modifier
                            .widthIn(max = 300.dp)
                            .background(if (message.isUser) Color(0xFF2563EB) else Color.White, RoundedCornerShape(14.dp))
                            .padding(12.dp),
                        style = MaterialTheme.typography.bodyMedium.copy(color = if (message.isUser) Color.White else textPrimary)
                    )
                }
            }
            // The waiting line sits after all messages and disappears once isSending clears.
            if (isSending.value) {
                item { Text("در حال دریافت پاسخ...", style = MaterialTheme.typography.labelSmall.copy(color = textMuted)) }
            }
        }
        LazyRow(modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items(
                suggestions.size,
                key = SuggestionItemKey({ it!! }, suggestions),
                contentType = SuggestionItemContentType(SuggestionItemDefaultContentType, suggestions)
            ) { index -> suggestionContent.invoke(this, index) }
        }
        Row(modifier = Modifier.fillMaxWidth().background(Color.White).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = inputText.value,
                onValueChange = { inputText.value = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text("پیام خود را بنویسید...") }
            )
            IconButton(onClick = {
                sendMessage(messages, coroutineScope, isSending, inputText, geminiService, listState, inputText.value)
            }) {
                Icon(Icons.Default.Send, contentDescription = "ارسال", tint = Color(0xFF2563EB))
            }
        }
    }
}
