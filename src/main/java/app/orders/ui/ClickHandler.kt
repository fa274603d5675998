/*
 * Routes clicks from many screens through one View.OnClickListener by pairing an integer type code
 * with a target object. The private primary constructor means only the secondary constructors can
 * create instances, and each one fixes which code goes with which target class. onClick switches
 * on that code, casts target back to the matching class, and calls the presenter, activity, lambda
 * or static handler for that screen.
 */
package app.orders.ui

import android.view.View
import com.freshchat.consumer.sdk.Freshchat
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.ordersList.OrdersListFragment
import com.gartebex.ui.main.paymentMethods.replenishment.selection.ReplenishmentSelectionFragment
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment
import com.gartebex.ui.main.profileScreen.ProfileFragment
import com.gartebex.ui.main.profileScreen.editProfileEmail.EditProfileEmailFragment
import com.gartebex.ui.main.profileScreen.editProfileName.EditProfileNameFragment
import com.gartebex.ui.main.promoCode.PromoCodeFragment
import com.gartebex.ui.main.searchOnMapScreen.SearchOnMapFragment
import com.gartebex.ui.main.settings.SettingsFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import com.gartebex.ui.main.testMap.TestMapFragment
import com.gartebex.ui.main.timePicker.TimePickerFragment
import com.gartebex.ui.scanQrCode.ScanQrCodeActivity
import comment.CommentDialog

class ClickHandler private constructor(val type: Int, val target: Any) : View.OnClickListener {

    /**
     * The clicked view may be null, and it is passed on unchanged only in cases 8, 12 and the else
     * branch.
     */
    override fun onClick(view: View?) {
        when (type) {
            // The fragment's activity is null when it is detached, and then the click is ignored.
            0 -> {
                val activity = (target as OrdersListFragment).activity
                if (activity != null) {
                    (activity as MainActivity).onOrdersListNavigationClick()
                }
            }
            1 -> (target as ReplenishmentSelectionFragment).presenter.onAddCardClick()
            2 -> (target as PaymentSelectionFragment).presenter.onAddCardClick()
            3 -> (target as ProfileFragment).presenter.openEmail()
            4 -> (target as EditProfileEmailFragment).presenter.onCloseClick()
            5 -> (target as EditProfileNameFragment).presenter.onCloseClick()
            6 -> (target as PromoCodeFragment).presenter.onCloseClick()
            // Unchecked cast. Only the lambda constructor produces type 7, so the cast matches.
            7 -> (target as () -> Unit).invoke()
            8 -> CommentDialog.onDialogClick(target as CommentDialog, view)
            9 -> (target as SearchOnMapFragment).presenter.onCloseClick()
            10 -> (target as SettingsFragment).presenter.onCloseClick()
            // requireContext throws if the fragment is not attached. The application context is
            // what gets passed to Freshchat.
            11 -> Freshchat.showConversations((target as SlidingMenuFragment).requireContext().applicationContext)
            // Each click asks the fragment for a fresh listener and forwards the view to it.
            12 -> (target as TestMapFragment).onMoveCameraButtonClick().onClick(view)
            13 -> (target as TimePickerFragment).presenter.onCloseClick()
            else -> ScanQrCodeActivity.onScanClick(target as ScanQrCodeActivity, view)
        }
    }

    /**
     * The codes do not follow declaration order. ScanQrCodeActivity gets 14, which only the else
     * branch handles.
     */
    constructor(target: OrdersListFragment) : this(0, target)
    constructor(target: ReplenishmentSelectionFragment) : this(1, target)
    constructor(target: PaymentSelectionFragment) : this(2, target)
    constructor(target: ProfileFragment) : this(3, target)
    constructor(target: EditProfileEmailFragment) : this(4, target)
    constructor(target: EditProfileNameFragment) : this(5, target)
    constructor(target: PromoCodeFragment) : this(6, target)
    constructor(target: SearchOnMapFragment) : this(9, target)
    constructor(target: SettingsFragment) : this(10, target)
    constructor(target: TestMapFragment) : this(12, target)
    constructor(target: TimePickerFragment) : this(13, target)
    constructor(target: ScanQrCodeActivity) : this(14, target)
    constructor(target: CommentDialog) : this(8, target)
    constructor(target: () -> Unit) : this(7, target)
}
