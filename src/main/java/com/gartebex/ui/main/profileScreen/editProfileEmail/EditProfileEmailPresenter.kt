package com.gartebex.ui.main.profileScreen.editProfileEmail

import com.gartebex.ui.common.base.BasePresenter
import app.api.ProfileStore
import emailview.EditProfileEmailView
import bus.ProfileChangedEvent
import bus.RxBus
import app.ui.extensions.runAndGoBack
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

@InjectViewState
class EditProfileEmailPresenter(
        private val router: Router,
        private val rxBusCommon: RxBus,
        private val profileUseCase: ProfileStore
) : BasePresenter<EditProfileEmailView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // A null e-mail leaves the field as the layout created it.
        profileUseCase.getUser()!!.email?.let {
            viewState.setEmail(it)
        }
    }

    /**
     * Stores the value before posting the change event, so the event follows the store call. Then
     * it hides the keyboard and goes back.
     */
    fun saveEmail(clientEmail: String) {
        profileUseCase.setEmail(clientEmail)
        rxBusCommon.post(ProfileChangedEvent())
        router.runAndGoBack(EmailHideKeyboardAction(this))
    }

    fun onBackPressed() {
        router.runAndGoBack(EmailHideKeyboardAction(this))
    }
}
