/*
 * One View.OnClickListener class serves many screens. Each public constructor takes one specific
 * fragment or dialog type and stores it with a fixed integer code. onClick switches on that code,
 * casts the stored object back to the same type and calls its handler. To add a screen, write a
 * new constructor with an unused code and a matching branch before else. else catches every code
 * that has no branch of its own and casts to ProcessingDestinationAddressFragment.
 */
package app.chat.ui

import android.view.View
import com.gartebex.ui.common.serviceNotSupported.BaseServiceNotSupportedOverlayFragment
import com.gartebex.ui.main.aboutApp.AboutAppFragment
import com.gartebex.ui.main.agreement.AgreementFragment
import com.gartebex.ui.main.bonuses.qrCodeGenerate.QrCodeGenerateFragment
import com.gartebex.ui.main.bonuses.registration.BonusesRegistrationFragment
import com.gartebex.ui.main.bonuses.typeBasic.BonusesTypeBasicFragment
import com.gartebex.ui.main.bonuses.typeVip.BonusesTypeVipFragment
import com.gartebex.ui.main.bonuses.typeVip.bonusHistory.BonusHistoryFragment
import com.gartebex.ui.main.bonuses.typeVip.bonusInfo.BonusInfoFragment
import com.gartebex.ui.main.chat.ChatFragment
import com.gartebex.ui.main.confirmRegistration.ConfirmRegistrationFragment
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import com.gartebex.ui.main.history.HistoryFragment
import com.gartebex.ui.main.history.historyDetails.HistoryDetailsFragment
import com.gartebex.ui.main.telrono.filterScreen.TelronoFilterFragment
import com.gartebex.ui.main.login.LoginFragment
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment
import com.gartebex.ui.main.orderCreation.OrderCreationMapFragment
import com.gartebex.ui.main.orderCreation.destinationAddresses.DestinationAddressesFragment
import com.gartebex.ui.main.orderOptions.RangeOptionsFragment
import com.gartebex.ui.main.orderOptions.editOrderComment.EditOrderCommentFragment
import com.gartebex.ui.main.orderOptions.editOrderOptions.EditOrderOptionsFragment
import com.gartebex.ui.main.orderProcessing.destinationAddresses.ProcessingDestinationAddressFragment
import app.prinono.CommentPickerDialog
import app.prinono.PrinonoInfoDialog
import app.prinono.PricePickerDialog
import app.prinono.PaymentDialogFragment

// Shared click listener; unit selects which screen's handler runs.
class ClickListener private constructor(
    private val unit: Int,
    private val view: Any
) : View.OnClickListener {

    /**
     * Codes run from 0 to 29 with no gaps. Each constructor's number must equal the onClick branch
     * that casts to its parameter type: a ChatFragment gets 10, and branch 10 casts to
     * ChatFragment.
     */
    constructor(view: MessagingFragment) : this(0, view)
    constructor(view: BaseServiceNotSupportedOverlayFragment) : this(1, view)
    constructor(view: AboutAppFragment) : this(2, view)
    constructor(view: AgreementFragment) : this(3, view)
    constructor(view: QrCodeGenerateFragment) : this(4, view)
    constructor(view: BonusesRegistrationFragment) : this(5, view)
    constructor(view: BonusesTypeBasicFragment) : this(6, view)
    constructor(view: BonusesTypeVipFragment) : this(7, view)
    constructor(view: BonusHistoryFragment) : this(8, view)
    constructor(view: BonusInfoFragment) : this(9, view)
    constructor(view: ChatFragment) : this(10, view)
    constructor(view: ConfirmRegistrationFragment) : this(11, view)
    constructor(view: DepartureMapFragment) : this(12, view)
    constructor(view: GeocodingFragment) : this(13, view)
    constructor(view: HistoryFragment) : this(14, view)
    constructor(view: HistoryDetailsFragment) : this(15, view)
    constructor(view: CommentPickerDialog) : this(16, view)
    constructor(view: PrinonoInfoDialog) : this(17, view)
    constructor(view: PricePickerDialog) : this(18, view)
    constructor(view: PaymentDialogFragment) : this(19, view)
    constructor(view: TelronoFilterFragment) : this(20, view)
    constructor(view: LoginFragment) : this(21, view)
    constructor(view: OneScreenOrderCreationFragment) : this(22, view)
    constructor(view: OrderCompletionFragment) : this(23, view)
    constructor(view: OrderCreationMapFragment) : this(24, view)
    constructor(view: DestinationAddressesFragment) : this(25, view)
    constructor(view: RangeOptionsFragment) : this(26, view)
    constructor(view: EditOrderCommentFragment) : this(27, view)
    constructor(view: EditOrderOptionsFragment) : this(28, view)
    /**
     * Code 29 has no explicit branch in onClick, so it is handled by the else arm.
     */
    constructor(view: ProcessingDestinationAddressFragment) : this(29, view)

    /**
     * Most codes call the presenter's back action. Code 0 and codes 16 to 19 call a fragment
     * method with the clicked view. Code 10 calls the fragment's own back handling, and 12 and 22
     * open the orders list.
     */
    override fun onClick(v: View) {
        // A code paired with the wrong type fails only at click time, as a ClassCastException, not
        // at construction.
        when(unit) {
            // The clicked view v is forwarded, not the fragment, so the handler sees the button
            // that was pressed.
            0 -> (view as MessagingFragment).onSendClick(v)
            // Back-style actions go through each fragment's presenter, but the method name differs
            // per screen (onClickBack, goBack, onBackClicked, onBackPressed). Each branch must
            // call the name that its own presenter exposes.
            1 -> (view as BaseServiceNotSupportedOverlayFragment).presenter.onClickBack()
            2 -> (view as AboutAppFragment).presenter.onClickBack()
            3 -> (view as AgreementFragment).presenter.onClickBack()
            4 -> (view as QrCodeGenerateFragment).presenter.goBack()
            5 -> (view as BonusesRegistrationFragment).presenter.onBackClicked()
            6 -> (view as BonusesTypeBasicFragment).presenter.goBack()
            7 -> (view as BonusesTypeVipFragment).presenter.goBack()
            8 -> (view as BonusHistoryFragment).presenter.goBack()
            9 -> (view as BonusInfoFragment).presenter.onClickBack()
            // This is the only branch that calls a handler on the fragment itself rather than on
            // its presenter.
            10 -> (view as ChatFragment).handleBackPressed()
            11 -> (view as ConfirmRegistrationFragment).presenter.onClickBack()
            12 -> (view as DepartureMapFragment).presenter.onOrdersClicked()
            13 -> (view as GeocodingFragment).presenter.onBackPressed()
            14 -> (view as HistoryFragment).presenter.onClickBack()
            // This calls clearAndExit rather than a plain back call, so the presenter does more
            // than navigate back.
            15 -> (view as HistoryDetailsFragment).presenter.clearAndExit()
            // The handler is reached through the class name, with the dialog instance passed
            // explicitly as the first argument and the view as the second.
            16 -> CommentPickerDialog.onSubmitClick(view as CommentPickerDialog, v)
            17 -> (view as PrinonoInfoDialog).onClickCall(v)
            18 -> (view as PricePickerDialog).onClickOK(v)
            19 -> (view as PaymentDialogFragment).onClickSend(v)
            20 -> (view as TelronoFilterFragment).presenter.goBack()
            // The login screen leaves through exitScreen, not a back method.
            21 -> (view as LoginFragment).presenter.exitScreen()
            22 -> (view as OneScreenOrderCreationFragment).presenter.onOrdersClick()
            23 -> (view as OrderCompletionFragment).presenter.onCloseClick()
            24 -> (view as OrderCreationMapFragment).presenter.goBack()
            25 -> (view as DestinationAddressesFragment).presenter.goBack()
            26 -> (view as RangeOptionsFragment).presenter.onBackPressed()
            // The comment and options editors route to order-processing methods on their
            // presenters instead of a back call.
            27 -> (view as EditOrderCommentFragment).presenter.exitToOrderProcessing()
            // Code 29 and any unexpected code land in the following else, which saves the
            // processing destination addresses.
            28 -> (view as EditOrderOptionsFragment).presenter.openOrderProcessing()
            else -> (view as ProcessingDestinationAddressFragment).presenter.saveAddresses()
        }
    }
}
