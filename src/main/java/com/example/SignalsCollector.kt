/*
 * Collects signal lists from a flow and writes each non-empty emission into the shared Compose
 * state through setSignalsList.
 */
package com.example

internal class SignalsCollector(private val signalsListDelegate: androidx.compose.runtime.MutableState<List<com.example.model.Signal>>) : kotlinx.coroutines.flow.FlowCollector<List<com.example.model.Signal>> {
    override suspend fun emit(list: List<com.example.model.Signal>) {
        // An empty emission keeps the current list
        if (list.isNotEmpty()) {
            setSignalsList(signalsListDelegate, list)
        }
    }
}
