/*
 * Adapts a per-item key function into a per-index key lookup over items.
 */
package com.example.ui.screens

internal class SuggestionItemKey(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = this.key(items[index])
}
