package com.example.ui.components

/**
 * Key selector for lazy list items.
 * Applies the [key] lambda to the element of [items] at the given index.
 */
class ItemKeySelector(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * Index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
