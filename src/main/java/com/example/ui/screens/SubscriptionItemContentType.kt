package com.example.ui.screens

import com.example.model.SubscriptionPlan

// Maps a list index to the content type of the plan at that position.
fun SubscriptionItemContentType(
    contentType: (SubscriptionPlan) -> Any?,
    items: List<SubscriptionPlan>,
): (Int) -> Any? = { index ->
    val item = items[index]
    contentType(item)
}
