/*
 * Pairs an answer string with the list of source strings behind it.
 */
package com.example.data

data class SearchGroundingResult(
    val answer: String,
    val sources: List<String>
)
