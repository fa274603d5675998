/*
 * Drives a bonus-payment screen: it loads the account's bonus balance when a view attaches, lets
 * the user step through or type an amount, checks it against limits, then sets it as the order
 * draft's price and submits the order. The loaded AccountBalance in bonusData and the cursor
 * selectedIndex are the state the selection methods share. In OPTIONS mode selection moves through
 * the amounts array, which must be sorted ascending; other modes take limits from reserve and
 * overdraft. Until attachView's load succeeds, EMPTY_BONUS, a zero VOLUNTARY placeholder, is in
 * effect. Rx work runs on the io scheduler, delivers on the main thread and is held in
 * disposables, which detachView clears.
 */
package app.talsanor

import app.address.FailScreenNavigator
import app.api.LoyaltyApi
import app.api.OrderDraft
import bus.PaymentRequiredEvent
import bus.RxBus
import app.logging.ErrorLogger
import app.math.combine
import app.model2.AccountBalance
import app.text.parseDecimal
import app.text.parseText
import app.text.replaceText
import app.ui.extensions.isNetworkError
import app.ui.extensions.parseApiError
import app.ui.extensions.runAndReplace
import com.gartebex.CapabilityType
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.ui.navigation.OrdersListScreen
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import java.util.Collections
import ru.terrakok.cicerone.Router
import uz.onlinetaxi.client.R


class TalsaNorPresenter(
    private val loyaltyProgramUseCase: LoyaltyApi,
    private val orderUseCase: OrderDraft,
    private val rxBusCommon: RxBus,
    private val router: Router
) {

    internal var view: TalsaNorView? = null
    private var orderInProgress = false
    private val disposables = CompositeDisposable()

    private var bonusData: AccountBalance = EMPTY_BONUS
    /**
     * A value of -1 means no amount is selected, and the view shows zero; selectFirst moves it to
     * 0, the first amount.
     */
    private var selectedIndex: Int = NO_INDEX - 1 // -1

    internal fun attachView(talsaNorView: TalsaNorView) {
        this.view = talsaNorView

        // The subscription is kept in disposables so that detachView can cancel a load that is
        // still pending.
        loyaltyProgramUseCase.getProfile()?.let {
            val subscribeOn = it.subscribeOn(Schedulers.io())
            val observeOn = subscribeOn.observeOn(AndroidSchedulers.mainThread())
            val consumerPair = observeOn.subscribe(
                { data -> onBonusLoaded(data) },
                { error -> onLoadError(error) }
            )
            disposables.plusAssign(consumerPair)
        }
    }

    internal fun detachView() {
        selectedIndex = NO_INDEX - 1
        view = null
        disposables.clear()
    }

    /**
     * With no overdraft any input passes. Empty input counts as zero, and unparseable text is
     * logged and rejected. Otherwise the input must not exceed the overdraft.
     */
    internal fun isInputValid(inputBonuses: CharSequence): Boolean {
        val overdraft = bonusData.overdraft ?: return true
        val input: BigDecimal = try {
            if (inputBonuses.isEmpty()) {
                BigDecimal.ZERO
            } else {
                BigDecimal(parseText(inputBonuses.toString(), "."))
            }
        } catch (nfe: NumberFormatException) {
            ErrorLogger.log(nfe)
            return false
        }
        return input <= overdraft
    }

    internal fun resetSelection() {
        selectedIndex = NO_INDEX - 1
        view?.setSelectionEnabled(false)
        bonusData.amounts?.let { view?.setNextEnabled(it.canSelectNext()) }
        view?.setInputValue(BigDecimal(0))
    }

    internal fun restoreSelection() {
        if (bonusData.type == CapabilityType.OPTIONS) {
            bonusData.amounts?.takeIf { it.isNotEmpty() }?.let { amounts ->
                // index of the amount equal to the current balance, or of the largest amount below it
                val indexOf = Collections.binarySearch(amounts.asList(), bonusData.balance).let {
                    // A negative binarySearch result means no exact match, so the largest amount
                    // below the balance is used; amounts must be sorted ascending.
                    if (it >= 0) it else -it - 2
                }

                // For example, amounts [10, 20, 30] with balance 25 give binarySearch -3, so index
                // 1 (20). With balance 5 the result is -1, and nothing is selected.
                if (indexOf >= 0) {
                    selectedIndex = indexOf
                    view?.setInputValue(amounts[indexOf])
                    view?.setSelectionEnabled(true)
                    view?.setNextEnabled(false)
                }
            }
        } else {
            view?.setInputValue(combine(bonusData.overdraft ?: return, bonusData.balance))
        }
    }

    internal fun selectFirst() {
        if (bonusData.type == CapabilityType.OPTIONS) {
            bonusData.amounts?.takeIf { it.isNotEmpty() }?.let { amounts ->
                view?.setInputValue(amounts.first())
                view?.setSelectionEnabled(false)
                selectedIndex = NO_INDEX
                view?.setNextEnabled(amounts.canSelectNext())
            }
        } else {
            bonusData.reserve?.run {
                if (bonusData.balance >= this) {
                    view?.setInputValue(this)
                }
            }
        }
    }

    /**
     * Each call lowers the index by one. At -1 the input drops to zero and the selection is
     * disabled. Next stays enabled because a higher amount was just left.
     */
    internal fun selectPrevious() {
        bonusData.amounts?.let { amounts ->
            selectedIndex--
            if (selectedIndex > -1) {
                view?.setInputValue(amounts[selectedIndex])
            } else if (selectedIndex == -1) {
                view?.setInputValue(BigDecimal(0))
            }
            view?.setNextEnabled(true)
            view?.setSelectionEnabled(selectedIndex > -1)
        }
    }

    internal fun selectNext() {
        bonusData.amounts?.run {
            // The cursor moves only if a next amount exists and the balance covers it. Otherwise
            // the value stays put and only the button states refresh.
            if (size > selectedIndex + 1 && this[selectedIndex + 1] <= bonusData.balance) {
                view?.setInputValue(this[++selectedIndex])
            }
            view?.setNextEnabled(canSelectNext())
            view?.setSelectionEnabled(selectedIndex > -1)
        }
    }

    /**
     * A null string counts as zero, and commas become dots before parsing. Only VOLUNTARY mode has
     * a minimum: the reserve, or the balance if there is no reserve. The maximum is the balance,
     * combined with the overdraft when one exists. Zero always passes. For example, with reserve 5
     * and balance 100, the value 3 shows the minimum error and returns, while 0 goes through.
     */
    internal fun payBonuses(s: String?) {
        val bonusForPay =  s?.let { parseDecimal(s.replaceText(",", ".")) } ?: BigDecimal.ZERO

        val minimal = if (bonusData.type == CapabilityType.VOLUNTARY) {
            bonusData.reserve ?: bonusData.balance
        } else {
            BigDecimal(0)
        }
        val maximal = bonusData.overdraft?.let { combine(bonusData.balance, it) } ?: bonusData.balance

        if (bonusForPay > maximal) view?.showError(R.string.number_big_than_max)
        if (bonusForPay < minimal && bonusForPay != BigDecimal.ZERO) view?.showError(R.string.number_small_than_min)

        val isValid = (bonusForPay >= minimal && bonusForPay <= maximal) || bonusForPay == BigDecimal.ZERO
        if (!isValid) {
            return
        }

        this.orderUseCase.setPrice(bonusForPay)

        // This flag stops a second subscription while one is running. doFinally clears it on
        // success, error or disposal. The price above is still set on every valid call.
        if (!orderInProgress) {
            orderInProgress = true
            orderUseCase.observeOrderId().run {
                val doOnSubscribe = subscribeOn(Schedulers.io())
                val observeOn = doOnSubscribe.observeOn(AndroidSchedulers.mainThread())
                val doFinally = observeOn.doFinally({
                    orderInProgress = false
                })
                val consumerPair = doFinally.subscribe(
                    { onOrderCreated(it) },
                    { onOrderError(it) })
                consumerPair.addTo(disposables)
            }
        }
    }

    /**
     * The draft and route are cleared first. The stack is then rebuilt as the orders list with the
     * processing screen for the new id, and the input is cleared as the replace action.
     */
    private fun onOrderCreated(orderId: Long) {
        orderUseCase.clearDraft()
        orderUseCase.clearRoute()

        router.newRootScreen(OrdersListScreen())
        router.runAndReplace(OrderProcessingScreen(orderId), action = {
            view?.clearInput()
        })
    }

    private fun onOrderError(error: Throwable) {
        val apiError = error.parseApiError()
        // An API error with code -10070 only posts PaymentRequiredEvent on the bus. Every other
        // error is logged and opens the fail screen.
        if (apiError != null && apiError.code == -10070) {
            rxBusCommon.send(PaymentRequiredEvent())
            view?.hideLoading()
        } else {
            ErrorLogger.log(error)
            FailScreenNavigator.showFailScreen(
                FailScreenData(
                    "departureMapFragment",
                    isNetworkError = error.isNetworkError()
                ), router
            )
            view?.hideLoading()
        }
    }

    internal fun onLoadError(error: Throwable) {
        ErrorLogger.log(error)
        view?.hideLoading()
    }

    /**
     * Stores the profile and sets up the view's mode, balance and limits. In OPTIONS mode the
     * minimum is the first amount. The maximum is the last amount when the balance exceeds it;
     * otherwise it is the largest amount not above the balance, or zero. In other modes the
     * minimum is the reserve if the balance covers it, else zero, and the maximum combines the
     * overdraft with the balance.
     */
    internal fun onBonusLoaded(data: AccountBalance) {
        bonusData = data

        if (bonusData.type == CapabilityType.VOLUNTARY) {
            view?.showVoluntaryMode()
        } else {
            view?.showFixedMode()
        }

        view?.setBalance(bonusData.balance)

        if (bonusData.type == CapabilityType.OPTIONS) {
            bonusData.amounts?.run {
                if (isNotEmpty()) {
                    view?.setMinBonus(first())

                    if (bonusData.balance > last()) {
                        view?.setMaxBonus(last())
                    } else {
                        // index of the amount equal to the current balance, or of the largest amount below it
                        Collections.binarySearch(asList(), bonusData.balance).let { if (it >= 0) it else -it - 2 }
                            .takeIf { it >= 0 }
                            ?.let { view?.setMaxBonus(this[it]) }
                            ?: view?.setMaxBonus(BigDecimal.ZERO)
                    }
                }
            }
        } else {
            bonusData.reserve?.let {
                if (bonusData.balance >= it) {
                    this.view?.setMinBonus(it)
                } else {
                    this.view?.setMinBonus(BigDecimal.ZERO)
                }
            }
            bonusData.overdraft?.apply {
                view?.setMaxBonus(combine(this, bonusData.balance))
            }
        }
    }

    /**
     * True when an amount follows the cursor and the balance covers it. For example, with index
     * -1, amounts [10, 20] and balance 15, this checks 10 and returns true.
     */
    private fun Array<BigDecimal>.canSelectNext(): Boolean {
        return this.size > selectedIndex + 1 && bonusData.balance >= this[selectedIndex + 1]
    }

    private companion object {
        const val NO_INDEX = 0

        private val EMPTY_BONUS = AccountBalance(
            BigDecimal.ZERO,
            CapabilityType.VOLUNTARY,
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            null
        )
    }
}
