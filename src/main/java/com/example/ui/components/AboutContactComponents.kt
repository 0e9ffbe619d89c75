/*
 * Both public pages hand their card slot to one private layout, CardPage. It stacks a bold title,
 * the caller's cards and a closing spacer item in one scrolling column on the pearl-white
 * background.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.screens.ContactAboutScreenSlots
import com.example.ui.theme.pearlWhite
import com.example.ui.theme.textPrimary

/** The About page: the founder and methodology card. */
@Composable
fun AboutUsAceComponent(modifier: Modifier = Modifier) {
    CardPage("درباره ما", modifier) {
        item(content = ContactAboutScreenSlots.aboutCardItem)
    }
}

/** The Contact page: the official contact details card. */
@Composable
fun ContactElegantComponent(modifier: Modifier = Modifier) {
    CardPage("تماس با ما", modifier) {
        item(content = ContactAboutScreenSlots.contactCardItem)
    }
}

/**
 * cards runs inside the LazyColumn builder, so every item it adds lands between the title and the
 * bottom spacer.
 */
@Composable
private fun CardPage(title: String, modifier: Modifier, cards: LazyListScope.() -> Unit) {
    // The background is applied before the 16dp side padding, so it covers the whole page, padding
    // included. Items sit 16dp apart.
    LazyColumn(
        modifier = modifier.fillMaxSize().background(pearlWhite).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            Text(title, modifier = Modifier.padding(top = 16.dp), style = MaterialTheme.typography.headlineSmall.copy(color = textPrimary, fontWeight = FontWeight.Bold))
        }
        cards()
        item(content = ContactAboutScreenSlots.bottomSpacerItem)
    }
}
