package app.map.view

import android.view.View
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment

/**
 * Here 0 means cancel and 1 means call driver; any other value retries. The presenter is read when
 * the click happens.
 */
internal fun OrderProcessingClickListener(fragment: OrderProcessingFragment, i: Int): View.OnClickListener {
    when (i) {
        0 -> {
            return View.OnClickListener { 
                fragment.presenter.onCancelOrderClick()
            }
        }
        1 -> {
            return View.OnClickListener { 
                fragment.presenter.onCallDriverClick()
            }
        }
        else -> {
            return View.OnClickListener { 
                fragment.presenter.onRetryClick()
            }
        }
    }
}
