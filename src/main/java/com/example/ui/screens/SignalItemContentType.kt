package com.example.ui.screens

import com.example.model.Signal

// Maps a list index to the content type of the signal at that position.
fun SignalItemContentType(
    contentType: (Signal) -> Any?,
    items: List<Signal>,
): (Int) -> Any? = { index ->
    val item = items[index]
    contentType(item)
}
