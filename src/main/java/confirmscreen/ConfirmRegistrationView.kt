package confirmscreen

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The code confirmation screen: the phone, the resend buttons and the countdown keep their latest
 * state for a re-attached view; the keyboard and error dialogs reach only an attached view.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ConfirmRegistrationView : MvpView {
    fun showPhoneNumber(phoneNumber: String)

    @StateStrategyType(SkipStrategy::class)
    fun hideKeyboard()

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "smsRequest")
    fun hideSmsRequest()

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "smsRequest")
    fun showSmsRequest()

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "waitCountView")
    fun showWaitCountView()

    fun showWaitCount(i: Int)

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "waitCountView")
    fun hideWaitCountView()

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "callRequest")
    fun hideCallRequest()

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "callRequest")
    fun showCallRequest()

    @StateStrategyType(SkipStrategy::class)
    fun showErrorDialog(message: String, isToHome: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showDefaultErrorDialog()
}
