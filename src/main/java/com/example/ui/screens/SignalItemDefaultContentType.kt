package com.example.ui.screens

// Default content type: every item shares the same (null) type.
object SignalItemDefaultContentType : (Any?) -> Any? {
    /**
     * Ignores the item, so every signal shares one content type.
     */
    override fun invoke(
        item: Any?,
    ): Any? = null
}
