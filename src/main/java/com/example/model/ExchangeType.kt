/*
 * Sorts exchanges into two kinds: global or Iranian.
 */
package com.example.model

enum class ExchangeType {
    GLOBAL,
    IRANIAN
}
