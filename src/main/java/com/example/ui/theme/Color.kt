package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// The app's shared palette: slate text tones on a pearl-white background, green for profit and red
// for loss.
val textPrimary = Color(0xFF0F172A)
val textSecondary = Color(0xFF475569)
val textMuted = Color(0xFF94A3B8)
val profitGreen = Color(0xFF059669)
val lossRed = Color(0xFFDC2626)
val pearlWhite = Color(0xFFF8FAFC)
