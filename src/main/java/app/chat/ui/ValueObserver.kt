/*
 * Forwards observed values to MessagingFragment, with the constructor code choosing both the
 * handler and the cast. Code 0 passes a full message list, codes 1 to 3 pass wrapped single
 * values, and any other code treats the value as a wrapped string resource id and shows it as a
 * long toast.
 */
package app.chat.ui

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.chat.MessageUiModel
import app.util.ConsumableValue

class ValueObserver(
    private val messFragment: MessagingFragment,
    private val unit: Int
) : Observer<Any> {

    override fun onChanged(any: Any) {
        // The code must match the observed value's type. The generic casts are unchecked, so a
        // mismatch surfaces only when the value's contents are read.
        when(unit) {
            0 -> messFragment.onMessagesLoaded(any as ArrayList<MessageUiModel>)
            1 -> messFragment.onMessageInserted(any as ConsumableValue<MessageUiModel>)
            2 -> messFragment.onMessageUpdated(any as ConsumableValue<Int>)
            3 -> messFragment.onConnectionChanged(any as ConsumableValue<Any>)
            else -> {
                (any as ConsumableValue<Int>).consume()?.let { (messFragment as Fragment).context?.let { c ->
                    Toast.makeText(c, (messFragment as Fragment).getString(it), Toast.LENGTH_LONG).show()
                } }
            }
        }
    }
}
