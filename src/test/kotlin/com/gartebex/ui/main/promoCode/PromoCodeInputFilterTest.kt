/*
 * Checks that the promo code filter keeps only Latin letters, digits and spaces from the typed
 * range.
 */
package com.gartebex.ui.main.promoCode

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PromoCodeInputFilterTest {

    private val filter = PromoCodeInputFilter()

    @Test
    fun keepsLettersDigitsAndSpacesOfTheTypedRange() {
        assertEquals("ab12 X", filter.filter("ab-12! X", 0, 8, null, 0, 0).toString())
        // Only source[2, 6) is filtered, so the "ab" before the range is dropped.
        assertEquals("12", filter.filter("ab-12!", 2, 6, null, 0, 0).toString())
        // Cyrillic letters are removed too, leaving an empty result.
        assertEquals("", filter.filter("ёж-!", 0, 4, null, 0, 0).toString())
    }

    @Test
    fun nullSourceStaysNull() {
        assertNull(filter.filter(null, 0, 0, null, 0, 0))
    }
}
