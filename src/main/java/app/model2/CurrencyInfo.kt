/*
 * Describes a currency by code and display name, with a changeable enabled flag.
 */
package app.model2

class CurrencyInfo(val code: String, val displayName: String, var enabled: Boolean)
