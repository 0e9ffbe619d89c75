/*
 * Adapts a per-item content-type function into a per-index lookup over items.
 */
package com.example.ui.screens

internal class SuggestionItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = this.contentType(items[index])
}
