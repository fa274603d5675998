package com.gartebex.ui.main.profileScreen.editProfileName

import com.gartebex.ui.common.base.BasePresenter
import app.api.ProfileStore
import bus.ProfileChangedEvent
import bus.RxBus
import app.ui.extensions.runAndGoBack
import moxy.InjectViewState
import nameview.EditProfileNameView
import ru.terrakok.cicerone.Router

@InjectViewState
class EditProfileNamePresenter(
        private val router: Router,
        private val rxBusCommon: RxBus,
        private val profileUseCase: ProfileStore
) : BasePresenter<EditProfileNameView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // A null name leaves the field as the layout created it.
        profileUseCase.getUser()!!.name?.let {
            viewState.setName(it)
        }
    }

    /**
     * Stores the name before posting the change event, so the event follows the store call. Then
     * it hides the keyboard and goes back.
     */
    fun saveName(clientName: String) {
        profileUseCase.setName(clientName)
        rxBusCommon.post(ProfileChangedEvent())
        router.runAndGoBack { viewState.hideKeyboard() }
    }

    fun onBackPressed() {
        router.runAndGoBack { viewState.hideKeyboard() }
    }
}
