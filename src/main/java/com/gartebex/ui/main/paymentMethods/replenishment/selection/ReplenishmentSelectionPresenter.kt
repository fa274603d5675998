/*
 * Loads the payment methods and the personal account balance, tracks the selected replenishment
 * method, and answers the fragment's taps with navigation or server calls. Each view attach
 * reloads the list, and each load re-selects the previous method by id. selectedMethod is shared
 * state: setReplenishmentMethod, row taps and reloads write it, onPayClicked reads its id, and
 * showFailScreen passes it on. Request errors are logged and lead to the fail screen.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection

import app.model2.CardAddition
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.AdditionCardScreen
import com.gartebex.ui.navigation.FailScreenData
import app.ui.extensions.isNetworkError
import app.address.FailScreenNavigator
import app.logging.ErrorLogger
import app.data.mapper.ApiModels.ExternalPaymentMethod
import app.data.mapper.ApiModels.PaymentMethod
import app.data.mapper.ApiModels.PersonalAccount
import app.data.mapper.ApiModels.ReplenishmentMethod
import moxy.InjectViewState
import app.rx.zipToPair
import ru.terrakok.cicerone.Router
import app.payment.PaymentListMapper
import app.payment.PaymentView
import app.mapping.CustomerRepository

@InjectViewState
class ReplenishmentSelectionPresenter(
    private val router: Router,
    private val payInfoUseCase: CustomerRepository
) :
    BasePresenter<PaymentView>() {

    private var selectedMethod: ExternalPaymentMethod? = null
    /**
     * Filled by each successful load; selectPaymentMethod looks up row positions in it.
     */
    private lateinit var replenishmentMethodList: List<PaymentMethod>

    override fun attachView(view: PaymentView?) {
        super.attachView(view)
        loadPaymentMethods()
    }

    fun addCard() {
        // The redirect URL and vendor from the current user are needed to open the card form.
        subscribe(payInfoUseCase.observeUser(), {
            val card = CardAddition(it.redirectUrl, it.vendor)
            router.navigateTo(AdditionCardScreen(card))
        }, {
            ErrorLogger.logError(it)
            showFailScreen(it)
        })
    }

    fun onBackClicked() {
        router.exit()
    }

    fun onAddCardClick() = addCard()

    /**
     * Sends the selected method's id as the order id to cancelOrder. On success the list is
     * reloaded and the view shows its success dialog. With no selection or a null id, nothing is
     * sent.
     */
    fun onPayClicked() {
        selectedMethod?.id?.toLong()
                ?.also { orderId ->
                    runAction(payInfoUseCase.cancelOrder(orderId), {
                        loadPaymentMethods()
                        viewState.hideKeyboard()
                    }, {
                        ErrorLogger.logError(it)
                        showFailScreen(it)
                    })
                }
    }

    fun onSuccessDialogClosed() {
        router.exit()
    }

    fun selectPaymentMethod(paymentMethod: PaymentMethod) {
        // Methods that are not external are ignored. indexOf gives -1 if the method is not in the
        // last loaded list, and that -1 goes to the view unchanged.
        if (paymentMethod is ExternalPaymentMethod) {
            selectedMethod = paymentMethod
            viewState.selectMethod(replenishmentMethodList.indexOf(paymentMethod))
        }
    }

    fun setReplenishmentMethod(replenishmentMethod: ExternalPaymentMethod) {
        selectedMethod = replenishmentMethod
    }

    private fun loadPaymentMethods() {
        zipToPair(payInfoUseCase.getPaymentMethods(), payInfoUseCase.getPersonalAccount())
                .map(PaymentListMapper)
                .run {
                    subscribe(this, {
                        // This cast needs a PersonalAccount in the mapped list; the first one
                        // found supplies the balance.
                        with(it.firstOrNull { it is PersonalAccount } as PersonalAccount) {
                            viewState.showBalance(balance.toFloat())
                        }
                        replenishmentMethodList = it.filterIsInstance<ReplenishmentMethod>()
                        viewState.showPaymentMethods(replenishmentMethodList)
                        // position of the previously chosen method, 0 when it is not in the list
                        var indOfSel = 0
                        for (method in replenishmentMethodList) {
                            // Null ids never match, and a later match overwrites an earlier one.
                            // Example: ids [5, 7, 9] with a selected id of 7 give index 1.
                            if (method.id != null && method.id == selectedMethod?.id) {
                                indOfSel = replenishmentMethodList.indexOf(method)
                            }
                        }
                        // Sent even when the list is empty, before the empty check below.
                        viewState.selectMethod(indOfSel)

                        if (replenishmentMethodList.isNotEmpty()) {
                            // With ids [5, 7] and a previous id of 3, index 0 makes id 5 the
                            // selection. So after a non-empty load, a method is always selected.
                            selectedMethod = (replenishmentMethodList[indOfSel] as ReplenishmentMethod)
                            viewState.showLoading()
                        } else {
                            viewState.showAddMethod()
                        }
                    }, {
                        ErrorLogger.logError(it)
                        showFailScreen(it)
                    })
                }
    }

    private fun showFailScreen(err: Throwable) {
        FailScreenNavigator.showFailScreen(
            FailScreenData("replenishmentSelectionFragment", previousScreenParcelable = selectedMethod,
                           isNetworkError = err.isNetworkError()),
            router)
    }
}
