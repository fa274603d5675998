/*
 * Watches its own text and hands it to the stored callback whenever its length equals pinLength.
 */
package com.gartebex.ui.customView

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Field for the confirmation code. The listener gets the code once it has [pinLength] characters.
 */
class PinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Read at each text change, so a new value applies from the next edit.
     */
    var pinLength = 4

    private var onPinComplete: ((String) -> Unit)? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val pin = s?.toString() ?: return
                // Only an exact match fires: with pinLength 4, the fourth digit reports the code,
                // a fifth does not, and deleting back to four reports again.
                if (pin.length == pinLength) onPinComplete?.invoke(pin)
            }
        })
    }

    fun setOnPinCompleteListener(listener: (String) -> Unit) {
        onPinComplete = listener
    }
}
