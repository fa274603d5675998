/*
 * Sends a replenishment of the entered amount through the data repository. When that completable
 * finishes, it exits the screen via the router. Errors are only logged, so a failed top-up leaves
 * the user on this screen.
 */
package com.gartebex.ui.main.paymentMethods.replenishment

import app.data.DataRepositoryImpl
import app.logging.ErrorLogger
import com.gartebex.ui.common.base.BasePresenter
import replenishment.ReplenishmentView
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import java.math.BigDecimal

@InjectViewState
class ReplenishmentPresenter(private val router: Router, private val generalDataSource: DataRepositoryImpl) : BasePresenter<ReplenishmentView>() {

    fun goBack() {
        router.exit()
    }

    /** Tops the personal account up by the amount from the method, then goes back. */
    fun topUp(methodId: Long?, amount: BigDecimal) {
        // The method id may be null and is passed on unchanged. goBack runs only on success.
        subscribeCompletable(generalDataSource.replenishAccount(methodId, amount), { goBack() }, { ErrorLogger.logError(it) })
    }

}
