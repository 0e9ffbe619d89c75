package com.example.ui.components

/**
 * Content type selector for lazy list items.
 * Applies the [contentType] lambda to the element of [items] at the given index.
 */
class ItemContentTypeSelector(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
