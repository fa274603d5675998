/*
 * Orders countries by ISO code with case-sensitive comparison, not by name.
 */
package app.picker

import app.model2.Country

class CountryComparator : Comparator<Country> {
    override fun compare(left: Country, right: Country) = left.isoCode.compareTo(right.isoCode)
}
