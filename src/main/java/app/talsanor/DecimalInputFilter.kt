package app.talsanor

import android.text.InputFilter
import android.text.Spanned

/**
 * Returning an empty string drops the typed text; otherwise the possibly adjusted source is
 * inserted.
 */
class DecimalInputFilter(private val f: TalsaNorFragment) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        var sour: CharSequence = source
        when {
            // A comma is accepted as the decimal separator and stored as a dot.
            sour == "," -> {
                sour = "."
            }
            // A dot or a zero typed at the very start of the field is dropped.
            dstart == 0 && Regex(" ").replace(sour, "") == "." -> {
                sour = ""
            }
            dstart == 0 && sour == "0" -> {
                sour = ""
            }
            dest != null -> {
                // The text the field would hold once the edit is applied
                val sb = StringBuilder(dest).replace(dstart, dend, sour.substring(start, end))
                // A '.' more than two places from the end means over two decimal digits
                val dot = sb.indexOf(".")
                if (dot < 0 || dot >= sb.length - 3) {
                    val presenter = f.presenter
                    // The presenter judges the text that results from the edit.
                    if (!presenter.isInputValid(sb)) {
                        sour = ""
                    }
                } else {
                    sour = ""
                }
            }
            else -> {
                sour = ""
            }
        }
        return sour
    }
}
