/*
 * Puts countries with a non-empty ISO code first, because false sorts before true; all others
 * compare equal.
 */
package app.picker

import app.model2.Country

class NullSafeCountryComparator : Comparator<Country> {
    override fun compare(left: Country, right: Country): Int {
        val countryLeft = left.isoCode == ""
        val countryRight = right.isoCode == ""
        return countryLeft.compareTo(countryRight)
    }
}
