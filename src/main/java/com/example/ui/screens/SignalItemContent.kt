package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.model.Signal
import com.example.ui.components.SignalCard

// Row content for the signals list; clicking a card opens its detail.
fun SignalItemContent(
    items: List<Signal>,
    selectedSignalForDetail: MutableState<Signal?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val signal = items[index]
    val onClick = remember(signal) { { selectedSignalForDetail.value = signal } }
    SignalCard(signal, onClick)
}
