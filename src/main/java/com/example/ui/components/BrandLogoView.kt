package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Placeholder for the brand logo: one solid shape, blue on light screens and navy on dark ones, a
 * circle or a rounded square, with or without a light ring.
 */
@Composable
fun BrandLogoView(
    modifier: Modifier = Modifier,
    size: Dp = 36.dp,
    onDark: Boolean = false,
    circle: Boolean = true,
    ring: Boolean = false,
) {
    val shape = if (circle) CircleShape else RoundedCornerShape(size / 4)
    Box(
        modifier = modifier
            .size(size)
            .background(if (onDark) Color(0xFF0F172A) else Color(0xFF2563EB), shape)
            .then(if (ring) Modifier.border(size / 20, Color(0xFFBAE6FD), shape) else Modifier)
    )
}
