package com.example.ui.screens

import com.example.model.SubscriptionPlan

// Maps a list index to the key of the plan at that position.
fun SubscriptionItemKey(
    key: (SubscriptionPlan) -> Any,
    items: List<SubscriptionPlan>,
): (Int) -> Any = { index ->
    val item = items[index]
    key(item)
}
