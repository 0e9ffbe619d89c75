/*
 * Draws a Material 3 navigation bar with one item per BottomTab entry. The highlight comes only
 * from selectedTab, so the caller owns the selection and must pass the new tab back after
 * onTabSelect before the highlight moves.
 */
package com.example.ui.components

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow

/**
 * The bottom bar with every BottomTab in declaration order; the selected tab is marked.
 */
@Composable
fun IBOTsBottomNav(selectedTab: BottomTab, onTabSelect: (BottomTab) -> Unit) {
    NavigationBar(containerColor = Color.White) {
        // Each item reports its own tab on click, including the one already selected. Its icon has
        // no content description because the label beside it names the tab.
        BottomTab.entries.forEach { tab ->
            NavigationBarItem(
                selected = tab == selectedTab,
                onClick = { onTabSelect(tab) },
                icon = { Icon(tab.icon, contentDescription = null) },
                label = {
                    Text(tab.titleFa, style = MaterialTheme.typography.labelSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = Color.White,
                    indicatorColor = Color(0xFF2563EB),
                    selectedTextColor = Color(0xFF2563EB),
                    unselectedIconColor = Color(0xFF64748B),
                    unselectedTextColor = Color(0xFF64748B)
                )
            )
        }
    }
}
