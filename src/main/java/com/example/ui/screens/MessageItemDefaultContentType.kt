/*
 * Content-type function that returns null for every item, giving all items one type.
 */
package com.example.ui.screens

internal object MessageItemDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
