/*
 * Pure checks on the raw text of form fields; each returns false instead of throwing.
 */
package com.zenlemex.live.common

import android.util.Patterns

/**
 * Input rules of the login, sign-up and password forms.
 */
object Valid {
    /**
     * Trimmed first; must open with a letter, then letters, digits, spaces and . _ ' -, so " a.b "
     * passes and "1a" fails.
     */
    private val PERSON_NAME = Regex("^\\p{L}[\\p{L}0-9 ._'-]*$")
    /**
     * Spaces are stripped first, then an optional + and 7 to 15 digits.
     */
    private val MOBILE = Regex("^\\+?[0-9]{7,15}$")
    private const val PASSWORD_MIN_LENGTH = 6

    fun isEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun isPassword(password: String): Boolean = password.length >= PASSWORD_MIN_LENGTH && password.none { it.isWhitespace() }

    /** The password and its confirmation match. */
    fun isPassword(password: String, confirmPassword: String): Boolean = password == confirmPassword

    fun isPersonName(name: String): Boolean = PERSON_NAME.matches(name.trim())

    fun isMobile(mobile: String): Boolean = MOBILE.matches(mobile.replace(" ", ""))
}
