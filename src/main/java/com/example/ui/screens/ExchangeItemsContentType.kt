/*
 * Adapts a per-exchange contentType lambda into the index-based form that lazy lists expect.
 */
package com.example.ui.screens

import com.example.model.ExchangeInfo

internal class ExchangeItemsContentType(
    private val contentType: (ExchangeInfo) -> Any?,
    private val items: List<ExchangeInfo>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType.invoke(items[index])
}
