/*
 * Loads the order list each time a view attaches or the user pulls to refresh. It either shows the
 * list or, when the list is empty, makes an order-creation screen the new root. loadingInProgress
 * keeps overlapping loads to one and is cleared on error or after a non-empty list is shown.
 * isBonusEnabled chooses between OneScreenOrderCreation and DepartureMapScreen, both here and for
 * the add button.
 */
package com.gartebex.ui.main.ordersList

import app.api.OrderApi
import app.data.mapper.toTrip
import app.logging.ErrorLogger
import app.mapping.CustomerRepository
import app.model2.ShortOrderInfo
import app.orders.ui.ShortOrdersView
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.DepartureMapScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderProcessingScreen
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import java.util.concurrent.TimeUnit

@InjectViewState
class OrdersListPresenter(
    private val orderProcessingUseCase: OrderApi,
    private val appSettingsUseCase: CustomerRepository,
    private val router: Router
) : BasePresenter<ShortOrdersView>() {

    private var orders: List<ShortOrderInfo> = emptyList()
    private var loadingInProgress: Boolean = false

    override fun attachView(view: ShortOrdersView?) {
        super.attachView(view)

        loadOrders()
    }

    private fun loadOrders() {
        if (loadingInProgress) {
            return
        }

        loadingInProgress = true

        // When orders already holds items, they are shown without a request and the field is
        // emptied, so the next load goes to the server. Otherwise getOrders is fetched with a 150
        // ms delay and mapped with toTrip.
        if (orders.isEmpty()) {
            subscribe(
                orderProcessingUseCase.getOrders().delay(150L, TimeUnit.MILLISECONDS),
                { displayOrders(it.map { order -> order.toTrip() }) },
                { e ->
                    ErrorLogger.log(e)
                    loadingInProgress = false
                    viewState.showEmpty()
                })
        } else {
            displayOrders(orders)
            orders = emptyList()
        }
    }

    private fun displayOrders(tripList: List<ShortOrderInfo>) {
        viewState.showEmpty()

        // Example: zero orders with isBonusEnabled true resets the stack to OneScreenOrderCreation
        // instead of showing an empty list.
        if (tripList.isEmpty()) {
            if (appSettingsUseCase.isBonusEnabled()) {
                router.newRootScreen(OneScreenOrderCreation())
            } else {
                router.newRootScreen(DepartureMapScreen())
            }
        } else {
            viewState.showOrders(tripList) { order ->
                navigateToOrder(order)
            }

            loadingInProgress = false
        }
    }

    private fun navigateToOrder(shortOrderInfo: ShortOrderInfo) {
        router.navigateTo(OrderProcessingScreen(shortOrderInfo.id))
    }

    fun refreshOrders() {
        loadOrders()
    }

    fun openNewOrder() {
        if (appSettingsUseCase.isBonusEnabled()) {
            router.navigateTo(OneScreenOrderCreation())
        } else {
            router.navigateTo(DepartureMapScreen())
        }
    }
}
