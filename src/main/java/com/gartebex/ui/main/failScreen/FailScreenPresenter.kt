/*
 * Drives the failure screen. setScreenData stores the origin and picks the message. scheduleRetry
 * arms a timer whose finish calls the view's hideDialog. navigateBack cancels that timer and
 * routes by previousScreenKey. Every timer operation goes through TimerRegistry.TimerBuilder(1). A
 * pending timer is cancelled before a new one starts and when the presenter is destroyed.
 */
package com.gartebex.ui.main.failScreen

import app.mapping.CustomerRepository
import app.mapsupport.TimerRegistry
import app.model2.ShortOrderInfo
import app.ui.messages.MessagesView
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.ConfirmRegistrationScreen
import com.gartebex.ui.navigation.ConfirmRegistrationScreenData
import com.gartebex.ui.navigation.DepartureMapScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.HistoryDetailsScreen
import com.gartebex.ui.navigation.MyOrdersScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.ui.navigation.Screens
import com.gartebex.ui.navigation.SplashScreen
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import uz.onlinetaxi.client.R

@InjectViewState
class FailScreenPresenter(
    private val router: Router,
    private val appSettingsUseCase: CustomerRepository
)
    : BasePresenter<MessagesView>() {

    private var screenData: FailScreenData? = null

    /**
     * True when TimerRegistry reports a timer for id 1.
     */
    fun hasPendingRequest(): Boolean {
        return TimerRegistry.TimerBuilder(1).getTimer() != null
    }

    fun navigateBack() {

        // Cancelling first stops the timer from calling hideDialog again after navigation.
        if (hasPendingRequest()) {
            TimerRegistry.TimerBuilder(1).cancel()
        }

        screenData?.let {

            when (it.previousScreenKey) {
                "departureMapFragment" -> {

                    // The bonus setting picks the entry screen: OneScreenOrderCreation when
                    // enabled, otherwise DepartureMapScreen.
                    if (appSettingsUseCase.isBonusEnabled()) {
                        router.replaceScreen(OneScreenOrderCreation())
                    } else {
                        router.replaceScreen(DepartureMapScreen())
                    }
                }

                "orderProcessingFragment" -> {
                    // A null previousScreenData means no navigation happens, and the fail screen
                    // stays shown.
                    it.previousScreenData?.let { mapObjectId ->
                        router.replaceScreen(OrderProcessingScreen(mapObjectId))
                    }
                }

                "editOrderOptionsFragment" -> {
                    router.exit()

                }

                "historyItemDetailsFragment" -> {
                    // The cast throws ClassCastException if the stored parcelable is not a
                    // ShortOrderInfo.
                    it.previousScreenParcelable?.let { model ->
                        router.replaceScreen(
                            HistoryDetailsScreen(
                                model as ShortOrderInfo
                            )
                        )
                    }
                }
                "confirmRegistrationFragment" -> {
                    it.previousScreenParcelable?.let { model ->
                        router.replaceScreen(
                            ConfirmRegistrationScreen(
                                model as ConfirmRegistrationScreenData
                            )
                        )
                    }
                }
                "MainActivity" -> {
                    // Called with no screens, the chain is reset to the root. The view then
                    // recreates the activity through showEmptyState.
                    router.newRootChain()
                    viewState.showEmptyState()
                }

                "agreementFragment" -> {
                    // Here createFrom receives the literal "agreementFragment". A null result
                    // finishes the chain and starts a new root at the order-creation screen; any
                    // other result returns back to that screen.
                    when (val screen = Screens.createFrom(it.previousScreenKey)) {
                        null -> {
                            router.finishChain()

                            if (appSettingsUseCase.isBonusEnabled()) {
                                router.newRootChain(OneScreenOrderCreation())
                            } else {
                                router.newRootChain(DepartureMapScreen())
                            }
                        }
                        else -> router.backTo(screen)
                    }
                }
                "TelronoCreateTicket",
                "TelronoEditTicket" -> {

                    router.replaceScreen(MyOrdersScreen())

                }

                else -> {
                    // Other keys are resolved by Screens.createFrom. A key it cannot map restarts
                    // the app at the splash screen with "openDefault".
                    when (val screen = Screens.createFrom(it.previousScreenKey)) {
                        null -> router.newRootScreen(SplashScreen(null, null, "openDefault"))
                        else -> router.replaceScreen(screen)
                    }
                }
            }
        }
    }

    fun setScreenData(previousScreenKey: FailScreenData){

        this.screenData=previousScreenKey
        // The flag picks the message: connection error gives the check-connection text, anything
        // else the generic failure text.
        if(previousScreenKey.isConnectionError){
            viewState.showMessageRes(R.string.fail_screen_please_check_connection)
        }else{
            viewState.showMessageRes(R.string.fail_screen_something_went_wrong)
        }
    }

    fun scheduleRetry(){

        // Cancelling an existing timer first keeps only one retry pending.
        if (hasPendingRequest()) {
            TimerRegistry.TimerBuilder(1).cancel()
        }

        val timer = TimerRegistry.TimerBuilder(1)

        timer.setOnFinish {
            // hideDialog re-checks the network, so each finish either navigates back or schedules
            // the next retry.
            viewState.hideDialog()
        }

        timer.start()
    }

    override fun onDestroy() {
        super.onDestroy()

        // This stops a pending timer from calling the view after the presenter is destroyed.
        if (hasPendingRequest()) {
            TimerRegistry.TimerBuilder(1).cancel()
        }
    }
}
