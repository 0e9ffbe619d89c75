package com.example.ui.components

/**
 * Pre-allocated null constant for always-absent lazy list content types.
 */
object NullContentType : (Any?) -> Nothing? {
    /**
     * Ignores the item; every call returns null, whatever is passed.
     */
    override fun invoke(item: Any?): Nothing? = null
}
