/*
 * Keeps fixed business mailbox addresses as compile-time constants, so they can appear in
 * annotations and are inlined wherever they are used.
 */
package com.example.model

/**
 * Official business mailboxes.
 */
object OfficialBusinessEmails {
    const val ADMIN = "admin@company.example"
    const val INFO = "info@company.example"
    const val SUPPORT = "support@company.example"
    const val PAYMENT = "payment@company.example"
    const val OFFER = "offer@company.example"
    const val SHOP = "shop@company.example"
    const val SUBSCRIPTION = "subscription@company.example"
}
