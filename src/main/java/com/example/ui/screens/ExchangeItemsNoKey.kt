package com.example.ui.screens

/**
 * Always null, so the lazy list keys each item by position.
 */
internal class ExchangeItemsNoKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?) = null
}
