/*
 * Adapts a per-exchange key lambda into an index-based key lookup for lazy lists.
 */
package com.example.ui.screens

import com.example.model.ExchangeInfo

internal class ExchangeItemsKey(
    private val key: (ExchangeInfo) -> Any,
    private val items: List<ExchangeInfo>,
) : Function1<Int, Any> {
    override fun invoke(index: Int) = key.invoke(items[index])
}
