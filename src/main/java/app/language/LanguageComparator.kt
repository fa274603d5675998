/*
 * Orders CurrencyInfo entries by display name, using case-sensitive String comparison.
 */
package app.language

import app.model2.CurrencyInfo

class LanguageComparator : Comparator<CurrencyInfo> {
    override fun compare(left: CurrencyInfo, right: CurrencyInfo) = left.displayName.compareTo(right.displayName)
}
