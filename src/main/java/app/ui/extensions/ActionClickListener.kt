/*
 * Routes clicks for many screens through one View.OnClickListener: each constructor records an
 * Action together with a pair of objects, and onClick switches on that Action to cast the pair
 * back to the types that constructor accepted. It then calls the matching adapter, presenter or
 * intent. Most branches also hide the soft keyboard next to the presenter call. The extension at
 * the end builds the generic ON_CLICK variant from a lambda, so any view can use the debounced
 * path.
 */
package app.ui.extensions

import app.prinono.AddressAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.mapsupport.debounce
import com.gartebex.ui.main.addressDetails.AddressDetailsEditFragment
import com.gartebex.ui.main.telrono.myOrders.MyOrdersFragment
import com.gartebex.ui.main.myAddresses.MyAddressFragment
import com.gartebex.ui.main.myAddresses.details.MyAddressDetailsFragment
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.gartebex.ui.main.paymentMethods.additionCard.AdditionCardFragment
import com.gartebex.ui.main.paymentMethods.replenishment.ReplenishmentFragment
import app.model2.NamedItem
import app.model2.MenuItem
import app.model2.Tariff
import ui.tariff.TariffAdapter

class ActionClickListener : View.OnClickListener {

    /**
     * Tag that picks the branch in onClick; only the constructors set it, one value per
     * constructor signature.
     */
    enum class Action {

        ON_CLICK,
        ON_TARIFF_CLICK,
        ON_SAVE,
        ON_ADDRESS_CLICK,
        ON_REFRESH,
        ON_ADD,
        ON_EDIT,
        ON_CANCEL,
        ON_ADD_CARD,
        ON_REPLENISHMENT,
        ON_MENU_ITEM
    }

    /**
     * item and second are stored as Any, and their real types are fixed by whichever constructor
     * ran; onClick relies on that pairing, so a new constructor must set an Action whose branch
     * casts to the same types.
     */
    private val item: Any
    private val second: Any
    private val action: Action

    constructor(item: View, fragment: AddressDetailsEditFragment) {
        this.action = Action.ON_SAVE
        this.item = item
        this.second = fragment
    }

    constructor(item: View, fragment: MyOrdersFragment) {
        this.action = Action.ON_REFRESH
        this.item = item
        this.second = fragment
    }

    constructor(item: View, fragment: MyAddressFragment) {
        this.action = Action.ON_ADD
        this.item = item
        this.second = fragment
    }

    constructor(item: View, fragment: MyAddressDetailsFragment) {
        this.action = Action.ON_EDIT
        this.item = item
        this.second = fragment
    }

    constructor(item: View, fragment: OrderProcessingFragment) {
        this.action = Action.ON_CANCEL
        this.item = item
        this.second = fragment
    }

    constructor(item: View, menuItem: MenuItem) {
        this.action = Action.ON_MENU_ITEM
        this.item = item
        this.second = menuItem
    }

    constructor(fragment: AdditionCardFragment, item: View) {
        this.action = Action.ON_ADD_CARD
        this.second = fragment
        this.item = item
    }

    constructor(fragment: ReplenishmentFragment, item: View) {
        this.action = Action.ON_REPLENISHMENT
        this.second = fragment
        this.item = item
    }

    constructor(adapter: AddressAdapter, address: NamedItem) {
        this.action = Action.ON_ADDRESS_CLICK
        this.second = adapter
        this.item = address
    }

    /**
     * Generic variant used by setOnClickAction; the clicked view is kept as item for the debounced
     * call.
     */
    constructor(second: ViewAction, item: View) {
        this.action = Action.ON_CLICK
        this.second = second
        this.item = item
    }

    constructor(adapter: TariffAdapter, tariff: Tariff) {
        this.action = Action.ON_TARIFF_CLICK
        this.second = adapter
        this.item = tariff
    }

    /**
     * view is the clicked view Android passes in, and only the address branch uses it; every other
     * branch works on the stored item.
     */
    override fun onClick(view: View?) {

        when (action) {
            Action.ON_ADDRESS_CLICK -> {
                val adapter = second as AddressAdapter
                val address = item as NamedItem
                view?.hideKeyboard()
                adapter.onAddressClicked(address)
            }
            Action.ON_TARIFF_CLICK -> {
                val adapter = second as TariffAdapter
                val tariff = item as Tariff
                // The position is looked up by equality in the adapter's list, so it depends on
                // Tariff's equals, and a tariff not in the list gives -1.
                val index = adapter.tariffs.indexOf(tariff)
                // A click on the tariff that is already selected is reported to the listener
                if (adapter.selectedPosition == index) {
                    adapter.clickListener?.onPositionChanged(index)
                    // After notifying, the same index is selected again with false, while a
                    // different tariff goes to selectTariff with true and no listener call here.
                    adapter.selectTariff(index, false)
                } else {
                    adapter.selectTariff(index, true)
                }
            }
            Action.ON_SAVE -> {
                val clicked = item as View
                val details = second as AddressDetailsEditFragment
                clicked.hideKeyboard()
                details.presenter.proceedToOrder()
            }
            Action.ON_CANCEL -> {
                val clicked = item as View
                val details = second as OrderProcessingFragment
                clicked.hideKeyboard()
                details.presenter.openOrdersList()
            }
            Action.ON_ADD -> {
                val clicked = item as View
                // A bare cast used as a statement smart-casts the private val second, so the next
                // lines call presenter without another cast; the refresh, edit and click branches
                // use the same pattern.
                second as MyAddressFragment
                clicked.hideKeyboard()
                second.presenter.goBack()
            }
            Action.ON_ADD_CARD -> {
                (second as AdditionCardFragment).presenter.goBack()
                (item as View).hideKeyboard()
            }
            Action.ON_REPLENISHMENT -> {
                (second as ReplenishmentFragment).presenter.goBack()
                (item as View).hideKeyboard()
            }
            Action.ON_REFRESH -> {
                // This branch also ends in the presenter's goBack, after the keyboard is hidden.
                second as MyOrdersFragment
                item as View
                item.hideKeyboard()
                second.presenter.goBack()
            }
            Action.ON_EDIT -> {
                second as MyAddressDetailsFragment
                item as View
                item.hideKeyboard()
                second.presenter.goBack()
            }
            Action.ON_CLICK -> {
                item as View
                second as ViewAction
                // The click is wrapped with its action and view in a ViewClickAction and passed to
                // debounce instead of running directly.
                debounce(ViewClickAction(second, item))
            }
            Action.ON_MENU_ITEM -> {
                val button = item as View
                val menuItem = second as MenuItem
                // menuItem.link is read as a string resource id, and the resolved text is parsed
                // as the URI of a standard VIEW intent started from the button's context.
                val link = button.resources.getString(menuItem.link)
                val intent = Intent("android.intent.action.VIEW", Uri.parse(link))
                val context: Context? = button.context
                context?.startActivity(intent)
            }
        }

    }
}

/**
 * Wraps the lambda in the ON_CLICK constructor with this view as item, so clicks go through the
 * debounced branch.
 */
fun View.setOnClickAction(action: (View) -> Unit) {
    setOnClickListener(ActionClickListener(action, this))
}
