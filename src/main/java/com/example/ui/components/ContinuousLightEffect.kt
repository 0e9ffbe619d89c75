/*
 * Draws an animated backdrop on a canvas filling the given modifier: two soft radial glows near
 * the top corners, a small green glow travelling around a flattened ellipse near the top, and a
 * thin ring at that ellipse's center. One infinite transition drives two floats: an angle rising
 * linearly from 0 to 360 over 18 seconds, then restarting, and an intensity easing between 0.35
 * and 0.75 and back every 4 seconds. Both are read inside the draw block, so each animation frame
 * redraws with current values.
 */
package com.example.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.cos
import kotlin.math.sin

/**
 * Continuous ambient "pearl-like" streams of light drawn on a full-size canvas.
 */
@Composable
fun ContinuousAmbientLight(modifier: Modifier = Modifier) {
    // Both animations share this one remembered transition, so they start together and keep their
    // state across recompositions.
    val infiniteTransition = rememberInfiniteTransition(label = "ambient_light_loop")

    // Slow full rotation of the orbiting pearl
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(18000, easing = LinearEasing)
        ),
        label = "orbital_rotation"
    )

    // Pulsating intensity pearl glow
    val glowIntensity by infiniteTransition.animateFloat(
        initialValue = 0.35f,
        targetValue = 0.75f,
        animationSpec = infiniteRepeatable(
            animation = tween(4000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pearl_glow"
    )

    // The glows' positions and radii are fractions of the canvas, so they scale with it; the
    // corner glows' gradient radius always equals the drawn radius, so each fades fully to
    // transparent at its edge.
    Canvas(modifier = modifier.fillMaxSize()) {
        // Worked example: on a 400px-wide canvas at intensity 0.5, the cyan glow's radius is 400 *
        // 0.55 * 0.5 = 110px, growing to 165px at intensity 0.75.
        val widthPx = size.width
        val heightPx = size.height

        // 1. Cyan light source (top right)
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(
                    Color(0x1806B6D4),
                    Color(0x0838BDF8),
                    Color.Transparent
                ),
                center = Offset(widthPx * 0.85f, heightPx * 0.15f),
                radius = widthPx * 0.55f * glowIntensity
            ),
            radius = widthPx * 0.55f * glowIntensity,
            center = Offset(widthPx * 0.85f, heightPx * 0.15f)
        )

        // 2. Violet light source (top left)
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(
                    Color(0x15D946EF),
                    Color(0x068B5CF6),
                    Color.Transparent
                ),
                center = Offset(widthPx * 0.15f, heightPx * 0.22f),
                radius = widthPx * 0.6f * glowIntensity
            ),
            radius = widthPx * 0.6f * glowIntensity,
            center = Offset(widthPx * 0.15f, heightPx * 0.22f)
        )

        // 3. Orbiting bright pearl (small traveling glowing node on a flattened ellipse)
        val angleRad = Math.toRadians(angle.toDouble())
        // The orbit is 0.28 of the width horizontally and 0.45 of that vertically, centered at
        // half the width and 12% of the height.
        val pearlRadius = widthPx * 0.28f
        // On a 400x800 canvas at angle 90, cos is 0, so pearlX = 200 + 112 * 0 = 200.
        val pearlX = widthPx * 0.5f + (pearlRadius * cos(angleRad)).toFloat()
        // With the y axis pointing down, positive sine moves the pearl lower: at angle 90, pearlY
        // = 96 + 50.4 = 146.4. The pearl's glow is a fixed 70px, so it does not scale with canvas
        // size.
        val pearlY = heightPx * 0.12f + (pearlRadius * 0.45f * sin(angleRad)).toFloat()

        // Core pearl node
        drawCircle(
            brush = Brush.radialGradient(
                listOf(
                    Color(0x4010B981),  // Core pearl radiance
                    Color(0x1510B981),  // Softened corona
                    Color.Transparent
                ),
                center = Offset(pearlX, pearlY),
                radius = 70f
            ),
            radius = 70f,
            center = Offset(pearlX, pearlY)
        )

        // Thin ring around the orbit center
        drawCircle(
            color = Color(0x120284C7),
            radius = pearlRadius,
            center = Offset(widthPx * 0.5f, heightPx * 0.12f),
            style = Stroke(width = 1.2f)
        )
    }
}
