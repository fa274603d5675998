/*
 * Drives the profile screen. On each view attach, it pushes the stored phone, name and photo state
 * to the view, and it turns clicks into router navigation or order checks. Phone change and exit
 * both fetch orders through runRequest. The list goes to OrdersCheckHandler and failures go to
 * FailScreenErrorHandler, and both call back into this presenter. A confirmed exit runs the
 * profile store's logout, then clears the current order and the saved service. On completion, it
 * posts a profile change and replaces the root screen.
 */
package com.gartebex.ui.main.profileScreen

import android.net.Uri
import androidx.core.net.toFile
import app.api.OrderApi
import app.api.ProfileStore
import app.api.ServiceUseCase
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.DepartureMapScreen
import com.gartebex.ui.navigation.EditProfileEmailScreen
import com.gartebex.ui.navigation.EditProfileNameScreen
import com.gartebex.ui.navigation.LoginScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import bus.OrderChangedEvent
import bus.ProfileChangedEvent
import bus.RxBus
import app.rx.ActionRunnable
import io.reactivex.rxjava3.core.Completable
import app.mapping.CustomerRepository
import moxy.InjectViewState
import profile.ProfileView
import ru.terrakok.cicerone.Router

@InjectViewState
class ProfilePresenter(
    private val router: Router,
    private val rxBusCommon: RxBus,
    private val orderProcessingUseCase: OrderApi,
    private val serviceUseCase: ServiceUseCase,
    private val appSettingsUseCase: CustomerRepository,
    private val profileUseCase: ProfileStore,
) : BasePresenter<ProfileView>() {

    /**
     * Runs on every attach, so returning to the screen re-renders the stored data. Assumes
     * getUser() returns a user; a null user makes the !! throw.
     */
    override fun attachView(view: ProfileView) {
        super.attachView(view)
        val phone = profileUseCase.getPhone()
        if (phone != null) {
            viewState.setPhone(phone)
        }
        val info = profileUseCase.getUser()

        val name = info!!.name
        if (!name.isNullOrEmpty()) {
            viewState.setName(name)
        } else {
            viewState.showAddNameHint()
        }

        val photoUri = info!!.photoPath

        // A photo counts only if its uri converts to a file that still exists. androidx toFile
        // throws for any uri whose scheme is not file.
        if (photoUri != null && photoUri.toFile().exists()) {
            viewState.setPhoto(photoUri)
        } else {
            viewState.showAddPhotoPlaceholder()
        }


    }

    // Resets the current order and the saved service
    fun logout() {
        rxBusCommon.post(OrderChangedEvent(null))
        serviceUseCase.clearSavedService()
    }

    /**
     * The bonus setting picks the new root: DepartureMapScreen when it is off,
     * OneScreenOrderCreation when it is on. newRootScreen clears the back stack.
     */
    private fun navigateToMainScreen() {
        rxBusCommon.post(ProfileChangedEvent())
        if (!appSettingsUseCase.isBonusEnabled()) {
            router.newRootScreen(DepartureMapScreen())
        } else {
            router.newRootScreen(OneScreenOrderCreation())
        }
    }

    /**
     * Exposed so that FailScreenErrorHandler can replace the current screen.
     */
    fun getRouter(): Router {
        return router
    }

    fun goBack() {
        router.exit()
    }

    fun openLogin() {
        router.navigateTo(LoginScreen("profileFragment"))
    }

    fun confirmExit() {
        runRequest(
            orderProcessingUseCase.getOrders(),
            OrdersCheckHandler(this, "dialogExit"),
            FailScreenErrorHandler(this),
        )
    }

    fun exitProfile() {

        // andThen starts the local cleanup only after the store's logout completes. An error there
        // skips the cleanup and navigation and reaches ThrowableLogger, the error callback.
        val exitScenario = profileUseCase.logout()
            .andThen(Completable.fromAction(ActionRunnable(::logout)))
        runAction(
            exitScenario,
            { navigateToMainScreen() },
            ThrowableLogger
        )
    }

    fun openEditName() {
        router.navigateTo(EditProfileNameScreen())
    }

    fun openEmail() {
        router.navigateTo(EditProfileEmailScreen())
    }


    fun changePhone() {
        runRequest(
            orderProcessingUseCase.getOrders(),
            OrdersCheckHandler(this, "dialogChangePhone"),
            FailScreenErrorHandler(this),
        )
    }

    /**
     * Stores the new photo uri and announces it with ProfileChangedEvent. The view is not updated
     * directly here.
     */
    fun uploadPhoto(resultUri: Uri) {
        profileUseCase.setPhotoUri(resultUri)
        rxBusCommon.post(ProfileChangedEvent())
    }
}
