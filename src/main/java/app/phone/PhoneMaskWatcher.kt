package app.phone

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * Formats the digits typed into [editText] by [mask], such as "[000] [00]-[00]": each '0' or '9'
 * takes one digit, brackets only group, and any other character is written between the digits.
 * Digits beyond the mask are dropped. On focus the cursor goes to the end of the number.
 */
class PhoneMaskWatcher(private val mask: String, private val editText: EditText) : TextWatcher, View.OnFocusChangeListener {

    private var isFormatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (isFormatting || s == null) return
        val formatted = format(s.filter { it.isDigit() }.toString())
        if (formatted == s.toString()) return
        isFormatting = true
        s.replace(0, s.length, formatted)
        isFormatting = false
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) editText.setSelection(editText.text.length)
    }

    private fun format(digits: String): String {
        val out = StringBuilder()
        var next = 0
        for (c in mask) {
            if (next >= digits.length) break
            when (c) {
                '[', ']' -> Unit
                '0', '9' -> out.append(digits[next++])
                else -> out.append(c)
            }
        }
        return out.toString()
    }
}
