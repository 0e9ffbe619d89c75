/*
 * Lists ten named screen states as constants of one enum.
 */
package com.example

enum class ScreenState {
    SPLASH, LANDING, AUTH, MAIN_APP, SUPPORT_CHAT, CALCULATOR, EXCHANGE_TUTORIALS, ABOUT, CONTACT, PROFILE
}
