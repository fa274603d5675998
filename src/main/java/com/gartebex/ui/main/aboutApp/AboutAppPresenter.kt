/*
 * On the first view attach, sends the app version and a fixed privacy-policy address to the view.
 * It passes null for the user agreement, so that link is hidden. onClickBack leaves the screen
 * through the router.
 */
package com.gartebex.ui.main.aboutApp

import com.gartebex.ui.common.base.BasePresenter
import app.config.DefaultCoordinates
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import app.ui.message.MessageView
import app.mapping.CustomerRepository

@InjectViewState
class AboutAppPresenter(
    private val appSettingsUseCase: CustomerRepository,
    private val router: Router
) :
    BasePresenter<MessageView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showToast(appSettingsUseCase.getAppVersion())
        DefaultCoordinates.defaultValue
        viewState.showInfo(null, "https://rides.example/documents/privacy-policy")
    }

    fun onClickBack() {
        router.exit()
    }
}
