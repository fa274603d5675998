/*
 * Drives the order completion screen: it shows the finished order's summary and receipt, stores
 * the user's rating, and then leaves for order creation. On first attach it subscribes to two
 * order streams keyed by orderId, so setOrderArgs must run before the first attach or both queries
 * use 0. Refresh requests go through a debounced subject that opens the rating screen only when a
 * positive rating is stored. Closing and proceeding share navigateNext, which clears the rating
 * and picks the target by navigation type and bonus setting.
 */
package com.gartebex.ui.main.orderCompletion

import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.DepartureMapScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.RatingScreen
import app.order.ErrorConsumer
import app.order.RatingView
import app.ui.extensions.formatCents
import app.model2.OrderReceipt
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import moxy.InjectViewState
import app.mapping.CustomerRepository
import app.mapping.PaymentRepositoryImpl
import ru.terrakok.cicerone.Router
import bus.RatingFinishedEvent
import bus.RxBus
import app.api.OrderApi
import app.api.OrderDraft
import app.api.ServiceUseCase
import java.util.concurrent.TimeUnit

@InjectViewState
class OrderCompletionPresenter(
    private val router: Router,
    private val orderProcessingUseCase: OrderApi,
    private val orderUseCase: OrderDraft,
    private val serviceUseCase: ServiceUseCase,
    private val appSettingsUseCase: CustomerRepository,
    private val rxBusCommon: RxBus
) : BasePresenter<RatingView>() {

    /**
     * Stays 0 until setOrderArgs; it is read by both order queries and by RatingScreen.
     */
    private var orderId: Long = 0
    private var refreshSubject: PublishSubject<Unit> = PublishSubject.create()
    private var navigationType: String = "regularNavigation"

    override fun attachView(view: RatingView?) {
        super.attachView(view)

        // Runs on every attach, so a stored rating is shown again whenever a view attaches; null
        // shows nothing.
        val rating: Int? = orderProcessingUseCase.getRating()
        rating?.let {
            viewState.showRating(it)
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // A failure here ends the screen through navigateNext, while receipt failures below are
        // dropped.
        subscribe(
            orderProcessingUseCase.getOrderInfo(orderId),
            TariffLoadedConsumer(this),
            CompletionErrorHandler(this)
        )

        subscribe(
            orderProcessingUseCase.getOrderInfoFinished(orderId),
            OrderInfoConsumer(this),
            ErrorIgnorer
        )

        // Bursts collapse into one check, e.g. calls at 0, 100 and 200 ms give one check at 500
        // ms; debounce emits off the main thread, hence observeOn before the router call.
        val disposable = refreshSubject
            .debounce(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ openRatingIfNeeded(this, it) }, ErrorConsumer.INSTANCE)

        disposables.add(disposable)

        // The draft is cleared only once both order streams are subscribed.
        orderUseCase.clearDraft()
    }

    fun proceed() {
        navigateNext()
    }

    fun requestRefresh() {
        refreshSubject.onNext(Unit)
    }

    fun setRating(rating: Int) {
        orderProcessingUseCase.setRating(rating)
    }

    fun onCloseClick() {
        navigateNext()
    }

    fun setOrderArgs(orderId: Long, navigationType: String) {
        this.navigationType = navigationType
        this.orderId = orderId
    }

    // Resets the rating and leaves to order creation, either as a new root or by going back to it
    private fun navigateNext() {
        // Zeroing the rating makes a later debounced openRatingIfNeeded see 0 and stay put.
        orderProcessingUseCase.setRating(0)
        rxBusCommon.send(RatingFinishedEvent())
        // Any value other than "regularNavigation" replaces the back stack with a new root.
        if (navigationType == "regularNavigation") {
            if (appSettingsUseCase.isBonusEnabled()) {
                router.backTo(OneScreenOrderCreation())
            } else {
                router.backTo(DepartureMapScreen())
            }
        } else {
            if (appSettingsUseCase.isBonusEnabled()) {
                router.newRootScreen(OneScreenOrderCreation())
            } else {
                router.newRootScreen(DepartureMapScreen())
            }

        }
    }

    companion object {

        fun openRatingIfNeeded(presenter: OrderCompletionPresenter, unit: Unit) {
            // A missing rating counts as 0, so no rating screen opens.
            val rating: Int = presenter.orderProcessingUseCase.getRating() ?: 0
            if (rating > 0) {
                presenter.router.navigateTo(RatingScreen(presenter.orderId, presenter.navigationType))
            }
        }

        fun proceedAfterError(presenter: OrderCompletionPresenter) {
            presenter.navigateNext()
        }

        fun showOrderInfo(presenter: OrderCompletionPresenter, receipt: OrderReceipt) {
            val toPay = receipt.toPay
            val toPayString = toPay.formatCents()
            // The fractional part is shown only when it is not zero
            if (toPayString != "00") {
                presenter.viewState.showDriverName(",$toPayString")
            }
            // The integer part goes to the title and the non-zero fraction, prefixed by a comma,
            // goes to showDriverName.
            presenter.viewState.showRideTitle(toPay.toInt().toString())
            // Requires serviceUseCase to be a PaymentRepositoryImpl; any other implementation
            // throws ClassCastException here.
            presenter.viewState.showComment((presenter.serviceUseCase as PaymentRepositoryImpl).serviceName)
        }
    }
}
