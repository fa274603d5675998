/*
 * Loads estimates for tariffs from BalanceApi and pushes them to an attached TariffsView.
 * updateTariffs requests only the ids missing from the cache, or shows cached values when none are
 * missing. loadEstimation refetches a single tariff. Each response goes through applyEstimations,
 * which converts times to minutes, merges the results into the cache, stores the route and
 * distance, and shows estimates, time and details for the selected tariff. Each new load disposes
 * the previous one; requests run on the io scheduler and results arrive on the main thread.
 * attachView must be called first, or nothing is shown.
 */
package ui.tariff

import app.api.BalanceApi
import app.logging.ErrorLogger
import app.model2.EstimationOrder
import app.model2.EstimationsOrder
import app.model2.GeoPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class TariffsPresenter(
        private val estimationsUseCase: BalanceApi
) {
    /**
     * While no view is attached, every call to it is skipped.
     */
    private var view: TariffsView? = null
    private val disposables = CompositeDisposable()
    private var loadDisposable: Disposable? = null
    /**
     * Kept across loads until clearEstimates; an id already here is not requested again by
     * updateTariffs.
     */
    private val estimates = LinkedHashMap<Long, EstimationOrder>()

    /**
     * Set from the latest response; showDetails shows nothing while the route is null.
     */
    private var options: List<GeoPoint>? = null
    private var price: Double? = null

    fun attachView(view: TariffsView) {
        this.view = view
    }

    fun clearEstimates() = estimates.clear()

    /**
     * Sends -1 when there is no estimate, or no time, for the tariff.
     */
    private fun showSubmissionTime(tariffId: Long) {
        estimates[tariffId]?.submissionTime?.toInt()?.also { submissionTime ->
            view?.showSubmissionTime(tariffId, submissionTime)
        } ?: view?.showSubmissionTime(tariffId, -1)
    }

    private fun showDetails(tariffId: Long) {
        estimates[tariffId]?.let { order ->
            options?.apply {
                view?.showTariffDetails(tariffId, order, this, price)
            }
        }
    }

    /**
     * Returns null and subscribes nothing when single is null; each subscription made is also
     * added to disposables.
     */
    private fun <T> subscribe(single: Single<T>?, onSuccess: (T) -> Unit,
                              onError: (Throwable) -> Unit): Disposable? =
            single?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(Consumer { onSuccess(it) }, Consumer { onError(it) })
                    ?.also { disposables.add(it) }

    private fun loadEstimations(tariffIds: List<Long>, tariffId: Long) {
        // Disposing the earlier load keeps its callbacks from running, so an older response cannot
        // overwrite a newer one.
        loadDisposable?.dispose()
        view?.showLoading(tariffId)
        loadDisposable = subscribe(
                estimationsUseCase.getTickets(tariffIds),
                { applyEstimations(it, tariffId) },
                { ErrorLogger.logError(it) }
        )
    }

    private fun applyEstimations(
        estimationsOrder: EstimationsOrder,
        selectedTariffId: Long
    ) {
        options = estimationsOrder.route
        price = estimationsOrder.distance
        estimationsOrder.estimationOrder.forEach {
            val serverTariffId = it.tariffId
            // seconds to whole minutes; under a minute counts as one, -1 when unknown
            it.submissionTime = (it.submissionTime?.let { time -> time / 60 }?.let { time ->
                if (time == 0L) 1 else time.toInt()
            } ?: -1).toLong()
            // Returned ids replace their cached entries; ids not in the response keep their older
            // estimates.
            estimates[serverTariffId] = it
        }
        // Passes the cache map itself, not a copy.
        view?.showEstimates(estimates)
        showSubmissionTime(selectedTariffId)
        showDetails(selectedTariffId)
    }

    /**
     * Example: ids [1, 2], selected 3, and 1 already cached, so only [2, 3] are requested; if all
     * were cached, cached values are shown without a request.
     */
    fun updateTariffs(tariffIds: List<Long>, selectedTariffId: Long) {
        val orderDataToPass = mutableListOf<Long>()
        orderDataToPass.addAll(tariffIds)
        // the requested ids are the given tariffs plus the currently selected one
        if (!tariffIds.contains(selectedTariffId) && selectedTariffId != - 1L)
            orderDataToPass.add(selectedTariffId)
        if (estimates.isEmpty()) {
            loadEstimations(orderDataToPass, selectedTariffId)
        } else {
            val newTariffIds = mutableListOf<Long>()
            orderDataToPass.forEach {
                if (!estimates.containsKey(it)) newTariffIds.add(it)
            }
            if (newTariffIds.isEmpty()) {
                view?.showEstimates(estimates)
                showDetails(selectedTariffId)
                showSubmissionTime(selectedTariffId)
            }
            else loadEstimations(newTariffIds, selectedTariffId)
        }
    }

    /**
     * Unlike updateTariffs, it refetches even a cached tariff and does not call showLoading.
     */
    fun loadEstimation(tariffId: Long) {
        loadDisposable?.dispose()
        loadDisposable = subscribe(
                estimationsUseCase.getTicket(tariffId),
                { applyEstimations(it, tariffId) },
                { ErrorLogger.logError(it) }
        )
    }
}
