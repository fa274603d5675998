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
                // A '.' third from the end means two decimal digits are already entered
                val ch = dest.getOrNull(dest.length - 3)
                if (ch != '.') {
                    val presenter = f.presenter
                    // The presenter judges the text as if source were appended at the end.
                    val sb = StringBuilder(dest).append(sour)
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
