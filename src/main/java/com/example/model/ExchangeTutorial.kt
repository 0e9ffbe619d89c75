/*
 * Holds an exchange's id, Persian title, and separate mobile and web tutorial steps.
 */
package com.example.model

data class ExchangeTutorial(
    val exchangeId: String,
    val titleFa: String,
    val mobileSteps: List<TutorialStep>,
    val webSteps: List<TutorialStep>
)
