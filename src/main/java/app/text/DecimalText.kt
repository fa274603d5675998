package app.text

import java.math.BigDecimal

/**
 * The text as a decimal number, or null when it is not one.
 */
fun parseDecimal(text: String): BigDecimal? = text.trim().toBigDecimalOrNull()

/**
 * The text with a decimal comma written as separator, so "12,5" with "." gives "12.5".
 */
fun parseText(text: String, separator: String): String = text.replace(",", separator)

fun String.replaceText(oldValue: String, newValue: String): String = replace(oldValue, newValue)
