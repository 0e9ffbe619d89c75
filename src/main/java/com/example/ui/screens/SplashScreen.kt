/*
 * Shows an animated splash screen and calls onSplashFinished once its timed sequence ends. Four
 * Animatable values drive the scene. One coroutine takes the particle burst from 0 to 1 over 2400
 * ms, while a second runs the logo fade, the logo scale and the text fade one after another, then
 * waits and fires the callback. The Canvas reads the particle progress to place 50 dots along
 * fixed rays, and the logo column reads the other three values as its scale and alpha.
 */
package com.example.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.components.BrandLogoView
import com.example.ui.components.ContinuousAmbientLight
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary

import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

import kotlinx.coroutines.delay

@Composable
fun SplashScreen(onSplashFinished: () -> Unit) {
    // Splash animations
    val scaleAnim = remember { Animatable(0.75f) }
    val alphaAnim = remember { Animatable(0f) }
    val textAlphaAnim = remember { Animatable(0f) }
    val particleAnim = remember { Animatable(0f) }

    // Remembered so the list is built once; particles take colors in turn by index modulo its
    // seven entries, so particle 9 gets the third color.
    val particleColors = remember {
        listOf(
            Color(0xFF0284C7), Color(0xFFD946EF), Color(0xFFF59E0B),
            Color(0xFF10B981), Color(0xFFEF4444), Color(0xFF6366F1), Color(0xFF06B6D4)
        )
    }

    // Runs once when the screen enters composition, in parallel with the sequence below, so the
    // burst plays while the logo appears; nothing waits for it before the callback.
    LaunchedEffect(Unit) {
        // Particle Explosion Animation
        particleAnim.animateTo(1f, animationSpec = tween(2400, easing = FastOutSlowInEasing))
    }

    // Each animateTo suspends until it finishes, so the steps run strictly in order: 200 ms wait,
    // 700 fade, 900 scale, 300 wait, 800 text fade, 1800 wait, about 4700 ms before
    // onSplashFinished. If the screen leaves composition first, the coroutine is cancelled and the
    // callback does not run.
    LaunchedEffect(Unit) {
        delay(200)

        // Logo Reveal Animation
        alphaAnim.animateTo(1f, animationSpec = tween(700))
        // Scaling starts only after the fade ends, so the logo is fully opaque at 75% size before
        // it grows.
        scaleAnim.animateTo(1f, animationSpec = tween(900, easing = FastOutSlowInEasing))

        delay(300)
        textAlphaAnim.animateTo(1f, animationSpec = tween(800))

        delay(1800)
        onSplashFinished()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        ContinuousAmbientLight()

        // Draw Particle Explosion
        Canvas(modifier = Modifier.fillMaxSize()) {
            val centerX = size.width / 2f
            val centerY = size.height / 2f
            val progress = particleAnim.value
            // A fresh generator with a fixed seed on every draw yields the same angle, distance
            // and size per particle each frame, so only progress changes and each dot slides
            // outward along its own ray. Adding a call or reordering these three draws reshuffles
            // every later particle.
            val random = Random(42)
            
            for (i in 0 until 50) {
                val angle = random.nextDouble(0.0, 360.0)
                // The base distance lies between 80 and 360 px and is scaled by progress: a base
                // of 200 at progress 0.5 puts the dot 100 px from center, and at progress 0 every
                // dot sits on the center.
                val distance = random.nextDouble(80.0, 360.0).toFloat() * progress
                val x = centerX + (cos(Math.toRadians(angle)) * distance).toFloat()
                val y = centerY + (sin(Math.toRadians(angle)) * distance).toFloat()
                val particleSize = random.nextDouble(3.0, 7.0).toFloat()
                // Fades from 1 to 0.6 as progress goes from 0 to 1, so the dots never vanish and
                // stay drawn after the burst ends.
                val particleAlpha = (1f - progress * 0.4f).coerceIn(0f, 1f)
                
                drawCircle(
                    color = particleColors[i % particleColors.size].copy(alpha = particleAlpha),
                    radius = particleSize,
                    center = Offset(x, y)
                )
            }
        }

        // The whole logo block takes its scale and opacity from these animation values, and the
        // inner column multiplies its own alpha on top, so the text stays hidden until
        // textAlphaAnim rises.
        Column(
            modifier = Modifier
                .padding(24.dp)
                .scale(scaleAnim.value)
                .alpha(alphaAnim.value),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Brand logo
            BrandLogoView(Modifier, 130.dp, false, true, true)

            Spacer(modifier = Modifier.height(20.dp))

            Column(
                modifier = Modifier.alpha(textAlphaAnim.value),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Main Title
                Text(
                    text = "ZETA-QS",
                    style = MaterialTheme.typography.displayMedium.copy(
                        color = textPrimary,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp
                    )
                )
                
                // Sub-title
                Text(
                    text = "TRADING SIGNALS",
                    style = MaterialTheme.typography.labelMedium.copy(
                        color = Color(0xFF64748B),
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 2.sp
                    )
                )

                Spacer(modifier = Modifier.height(14.dp))

                // Bio / Advantage Description in Persian
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFFF8FAFC))
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    // Centered with a 20 sp line height so that wrapped lines stay evenly spaced
                    // inside the rounded panel.
                    Text(
                        text = "\u0627\u0648\u0644\u06cc\u0646 \u0648 \u062a\u0646\u0647\u0627 \u067e\u0644\u062a\u0641\u0631\u0645 \u0631\u0633\u0645\u06cc \u0627\u0631\u0627\u0626\u0647 \u0633\u06cc\u06af\u0646\u0627\u0644 \u0648 \u0631\u0628\u0627\u062a\u200c\u0647\u0627\u06cc \u0645\u0639\u0627\u0645\u0644\u0647\u200c\u06af\u0631 \u062e\u0648\u062f\u06a9\u0627\u0631 \u062f\u0631 \u06a9\u0634\u0648\u0631",
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = textSecondary,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp
                        )
                    )
                }

                Spacer(modifier = Modifier.height(10.dp))

                Text(
                    text = "https://zeta-qs.example",
                    style = MaterialTheme.typography.labelSmall.copy(
                        color = Color(0xFF2563EB),
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }
    }
}
