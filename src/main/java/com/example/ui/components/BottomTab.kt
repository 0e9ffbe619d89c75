/*
 * Defines six entries, each pairing a route string, a Persian display title and a Material icon.
 * Entries keep declaration order, so values() lists SIGNALS first and LANDING last.
 */
package com.example.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.CardMembership
import androidx.compose.material.icons.filled.Handshake
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.ShowChart
import androidx.compose.ui.graphics.vector.ImageVector

enum class BottomTab(
    val route: String,
    val titleFa: String,
    val icon: ImageVector
) {
    SIGNALS("signals", "سیگنال\u200cها", Icons.Default.ShowChart),
    PORTFOLIO("portfolio", "پورتفولیو", Icons.Default.AccountBalanceWallet),
    JOURNAL("journal", "ژورنال", Icons.Default.Book),
    SUBSCRIPTION("subscription", "اشتراک", Icons.Default.CardMembership),
    AFFILIATE("affiliate", "کسب درآمد", Icons.Default.Handshake),
    LANDING("landing", "خانه و لندینگ", Icons.Default.Home)
}
