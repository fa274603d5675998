package app.map.view

import android.view.View
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment

/**
 * Here 0 opens the chat and 1 lowers the price; any other value raises it. The presenter is read when
 * the click happens.
 */
internal fun OrderProcessingClickListener(fragment: OrderProcessingFragment, i: Int): View.OnClickListener {
    when (i) {
        0 -> {
            return View.OnClickListener { 
                fragment.presenter.openChat()
            }
        }
        1 -> {
            return View.OnClickListener { 
                fragment.presenter.decreasePrice()
            }
        }
        else -> {
            return View.OnClickListener { 
                fragment.presenter.increasePrice()
            }
        }
    }
}
