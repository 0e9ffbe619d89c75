/*
 * Describes one numbered tutorial step, with an icon name and an optional tip.
 */
package com.example.model

data class TutorialStep(
    val stepNumber: Int,
    val titleFa: String,
    val descriptionFa: String,
    val iconName: String = "key",
    val tipFa: String? = null
)
