/*
 * Builds the exchange API guide tab as one LazyColumn driven by local state: a horizontal exchange
 * picker, then a step-by-step tutorial card and a key form once an exchange is chosen. The
 * picker's item content is given selectedExchangeId and currentStepIndex, the same state objects
 * the tutorial card reads. The mobile/web chips and the previous/next buttons move through one
 * steps list by index. Submitting passes the trimmed credentials to onLinkExchange and only sets a
 * local flag that shows a confirmation line.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.model.ExchangeRegistry
import com.example.model.ExchangeTutorialRegistry
import com.example.ui.theme.pearlWhite
import com.example.ui.theme.profitGreen
import com.example.ui.theme.textMuted
import com.example.ui.theme.textPrimary
import com.example.ui.theme.textSecondary

/**
 * The list order sets the chip order. The first entry, MIXED, is the default mode, and the chosen
 * string goes to onLinkExchange unchanged.
 */
internal val connectionModes = listOf("MIXED", "SPOT", "FUTURES")

/**
 * Exchange API guides: pick an exchange, step through its mobile or web guide, then send the API
 * key, secret, mode and a note to link it. onLinkExchange receives exchange id, key, secret, mode
 * and note, in that order.
 */
@Composable
fun ExchangeTutorialsScreen(
    onLinkExchange: (String, String, String, String, String) -> Unit,
    modifier: Modifier = Modifier
) {
    val exchanges = ExchangeRegistry.getAllExchanges()
    val selectedExchangeId = remember { mutableStateOf<String?>(null) }
    val currentStepIndex = remember { mutableIntStateOf(0) }
    // Remembered with no keys, so it keeps the exchanges list and the two state holders from the
    // first composition for as long as this screen stays composed.
    val exchangeContent = remember { ExchangeItemContent(exchanges, selectedExchangeId, currentStepIndex) }
    // All of this state is local and resets when the screen leaves composition. showMobile starts
    // as true, so the mobile steps are shown first.
    var showMobile by remember { mutableStateOf(true) }
    var apiKey by remember { mutableStateOf("") }
    var apiSecret by remember { mutableStateOf("") }
    var mode by remember { mutableStateOf(connectionModes.first()) }
    var note by remember { mutableStateOf("") }
    var sent by remember { mutableStateOf(false) }

    LazyColumn(
        modifier = modifier.fillMaxSize().background(pearlWhite).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Spacer(Modifier.height(8.dp))
            Text("آموزش اتصال API صرافی‌ها", style = MaterialTheme.typography.titleLarge.copy(color = textPrimary, fontWeight = FontWeight.Bold))
            Text("صرافی خود را انتخاب کنید", style = MaterialTheme.typography.bodySmall.copy(color = textSecondary))
        }
        item {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keys and content types are taken from the exchange at each index.
                // ExchangeItemsDefaultContentType returns null for every item, so all the picker
                // chips share one content type.
                items(
                    exchanges.size,
                    key = ExchangeItemsKey({ it.id }, exchanges),
                    contentType = ExchangeItemsContentType(ExchangeItemsDefaultContentType(), exchanges)
                ) { index -> exchangeContent.invoke(this, index) }
            }
        }
        // With no exchange chosen, the builder stops here, so only the header and the picker are
        // emitted. The guide, the form and the bottom spacer appear only after a selection.
        val exchangeId = selectedExchangeId.value ?: return@LazyColumn
        val tutorial = ExchangeTutorialRegistry.getTutorial(exchangeId)
        // Both source chips reset the index to 0 when they switch lists, so an index taken from
        // the longer list never reaches the shorter one.
        val steps = if (showMobile) tutorial.mobileSteps else tutorial.webSteps
        // Indexing throws when the index is outside the list, so each list of a chosen guide needs
        // at least one step. Prev and next are enabled only inside the range: with 4 steps, prev
        // is off at index 0 and next is off at index 3, which is lastIndex.
        val step = steps[currentStepIndex.intValue]
        item {
            SectionCard {
                Text(tutorial.titleFa, style = MaterialTheme.typography.titleMedium.copy(color = textPrimary, fontWeight = FontWeight.Bold))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(selected = showMobile, onClick = { showMobile = true; currentStepIndex.intValue = 0 }, label = { Text("اپلیکیشن موبایل") })
                    FilterChip(selected = !showMobile, onClick = { showMobile = false; currentStepIndex.intValue = 0 }, label = { Text("وب‌سایت") })
                }
                // The counter prints stepNumber from the data, not index + 1, next to the size of
                // the list.
                Text("مرحله ${step.stepNumber} از ${steps.size}", style = MaterialTheme.typography.labelMedium.copy(color = textMuted))
                Text(step.titleFa, style = MaterialTheme.typography.titleSmall.copy(color = textPrimary, fontWeight = FontWeight.Bold))
                Text(step.descriptionFa, style = MaterialTheme.typography.bodyMedium.copy(color = textSecondary))
                // tipFa is optional; when it is null, no amber box is drawn.
                step.tipFa?.let { tip ->
                    Text(
                        tip,
                        modifier = Modifier.fillMaxWidth().background(Color(0xFFFEF3C7), RoundedCornerShape(10.dp)).padding(10.dp),
                        style = MaterialTheme.typography.bodySmall.copy(color = Color(0xFF92400E))
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { currentStepIndex.intValue-- }, enabled = currentStepIndex.intValue > 0) { Text("مرحله قبل") }
                    Button(onClick = { currentStepIndex.intValue++ }, enabled = currentStepIndex.intValue < steps.lastIndex) { Text("مرحله بعد") }
                }
            }
        }
        item {
            SectionCard {
                Text("اتصال کلید API", style = MaterialTheme.typography.titleMedium.copy(color = textPrimary, fontWeight = FontWeight.Bold))
                // Editing the key or the secret clears sent, so the confirmation line hides.
                // Editing the mode or the note leaves it shown.
                OutlinedTextField(apiKey, { apiKey = it; sent = false }, Modifier.fillMaxWidth(), label = { Text("API Key") }, singleLine = true)
                OutlinedTextField(apiSecret, { apiSecret = it; sent = false }, Modifier.fillMaxWidth(), label = { Text("Secret Key") }, singleLine = true)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    connectionModes.forEach { option ->
                        FilterChip(selected = mode == option, onClick = { mode = option }, label = { Text(option) })
                    }
                }
                OutlinedTextField(note, { note = it }, Modifier.fillMaxWidth(), label = { Text("یادداشت") })
                // The key and secret are trimmed, so " abc " is sent as "abc", while the mode and
                // note are sent as they are. The button stays disabled until both fields contain a
                // non-blank character, so whitespace alone cannot submit. sent is set after the
                // callback returns.
                Button(
                    onClick = { onLinkExchange(exchangeId, apiKey.trim(), apiSecret.trim(), mode, note); sent = true },
                    enabled = apiKey.isNotBlank() && apiSecret.isNotBlank(),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("ثبت و اتصال صرافی", fontWeight = FontWeight.Bold)
                }
                if (sent) {
                    Text("درخواست اتصال ارسال شد", style = MaterialTheme.typography.bodySmall.copy(color = profitGreen))
                }
            }
        }
        // Adds 80dp of empty space at the end of the list.
        item { Spacer(Modifier.height(80.dp)) }
    }
}
