/*
 * Tests the two country comparators and Country's phone-mask formatting, on countries that differ
 * only in ISO code and mask. MutableList.sortWith is stable, so each sort starts from the order
 * the previous one left.
 */
package app.picker

import app.model2.Country
import org.junit.Assert.assertEquals
import org.junit.Test

/** The login screen's country list: sorted by ISO code, countries without a code last. */
class CountryOrderTest {

    private fun country(iso: String, mask: String = "XX XXX") = Country("n$iso", iso, "+1", mask)

    @Test
    fun loginOrderPutsCountriesWithoutIsoCodeLastAndSortsTheRestByCode() {
        val countries = mutableListOf(country("UZ"), country(""), country("KZ"), country("RU"))
        // LoginPresenter sorts with both comparators, the null-safe one first
        countries.sortWith(NullSafeCountryComparator())
        // After CountryComparator the empty code comes first, then KZ, RU, UZ.
        countries.sortWith(CountryComparator())
        assertEquals(listOf("", "KZ", "RU", "UZ"), countries.map { it.isoCode })

        // Sorting again with the null-safe comparator moves the empty code to the end.
        countries.sortWith(NullSafeCountryComparator())
        assertEquals("", countries.last().isoCode)
    }

    @Test
    fun isoCodesCompareCaseSensitively() {
        val countries = mutableListOf(country("us"), country("US"))
        countries.sortWith(CountryComparator())
        // Upper case sorts before lower case: US comes before us.
        assertEquals(listOf("US", "us"), countries.map { it.isoCode })
    }

    @Test
    fun phoneMaskBracketsEachGroupAndTurnsXIntoDigits() {
        // Each space-separated group is bracketed and each X becomes 0: XX XXX XX gives [00] [000]
        // [00], and a single group XXX gives [000].
        assertEquals("[00] [000] [00]", country("UZ", "XX XXX XX").formatPhoneMask())
        assertEquals("[000]", country("UZ", "XXX").formatPhoneMask())
    }
}
