/*
 * Input filter that removes every character except ASCII letters, digits and spaces from text as
 * it is entered.
 */
package com.gartebex.ui.main.promoCode

import android.text.InputFilter
import android.text.Spanned

class PromoCodeInputFilter : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // For example, pasting "ab-1!" inserts "ab1". A null source returns null, which
        // InputFilter treats as keeping the source unchanged.
        return source?.subSequence(start, end)?.replace("[^A-Za-z0-9 ]".toRegex(), "")
    }
}
