package com.example.ui.screens

import com.example.model.Signal

// Maps a list index to the key of the signal at that position.
fun SignalItemKey(
    key: (Signal) -> Any,
    items: List<Signal>,
): (Int) -> Any = { index ->
    val item = items[index]
    key(item)
}
