package com.example.ui.screens

/**
 * Always null, so every exchange shares one content type.
 */
internal class ExchangeItemsDefaultContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?) = null
}
