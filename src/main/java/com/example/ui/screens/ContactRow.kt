/*
 * Draws one contact line as a full-width row: a fixed blue 20dp icon, a 10dp gap, then the label
 * stacked over its value. Callers pass the icon, label and value, and the row has no click
 * handling.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary

/** One line of the contact card: an icon, what the line is, and its value. */
@Composable
fun ContactRow(icon: ImageVector, label: String, value: String) {
    // Each row has 6dp above and below it, so two neighbouring rows sit 12dp apart, and the icon
    // is centred on the two lines of text.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // contentDescription is null, so screen readers skip the icon and read only the label and
        // the value.
        Icon(icon, contentDescription = null, tint = Color(0xFF2563EB), modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(10.dp))
        Column {
            Text(label, style = MaterialTheme.typography.labelSmall.copy(color = textMuted))
            Text(value, style = MaterialTheme.typography.bodyMedium.copy(color = textPrimary, fontWeight = FontWeight.Medium))
        }
    }
}
