package com.gartebex.ui.main.history

import app.api.OrderHistoryApi
import app.history.HistoryView
import app.logging.ErrorLogger
import app.model2.ShortOrderInfo
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.HistoryDetailsScreen
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

/**
 * Loads the past orders each time the list is shown, so an order deleted in its details is gone
 * on return.
 */
@InjectViewState
class HistoryPresenter(
    private val router: Router,
    private val historyUseCase: OrderHistoryApi
) : BasePresenter<HistoryView>() {

    override fun attachView(view: HistoryView?) {
        super.attachView(view)
        loadHistory()
    }

    private fun loadHistory() {
        subscribe(historyUseCase.loadOrders(null, PAGE_SIZE), ::showHistory) { e ->
            ErrorLogger.log(e)
            viewState.showEmptyState()
        }
    }

    private fun showHistory(history: List<ShortOrderInfo>) {
        if (history.isEmpty()) viewState.showEmptyState() else viewState.hideEmptyState()
        viewState.showHistory(history)
    }

    fun openOrderDetails(shortOrderInfo: ShortOrderInfo) {
        router.navigateTo(HistoryDetailsScreen(shortOrderInfo))
    }

    /** Drops the row at the given position from the shown list; null drops nothing. */
    fun onPositionSelected(value: Int?) {
        value?.let { viewState.removeItem(it) }
    }

    fun onClickBack() {
        router.exit()
    }

    companion object {
        const val PAGE_SIZE = 100
    }
}
