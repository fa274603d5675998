/*
 * Function object that ignores the clicked view and passes its stored order to the wrapped action.
 */
package app.orders.ui

import android.view.View
import app.model2.ShortOrderInfo

internal class ShortOrderClickAction(private val action: (info: ShortOrderInfo) -> Unit, private val orderInfo: ShortOrderInfo) : (View) -> Unit {
    override fun invoke(view: View) {
        action(orderInfo)
    }
}
