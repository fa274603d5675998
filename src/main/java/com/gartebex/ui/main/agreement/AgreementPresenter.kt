/*
 * Keeps the back-screen key handed over by AgreementFragment and routes through Cicerone:
 * goToLogin opens the login screen carrying that key, and onClickBack closes this one.
 */
package com.gartebex.ui.main.agreement

import app.ui.alerts.MessageView
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.LoginScreen
import app.config.DefaultCoordinates
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

@InjectViewState
class AgreementPresenter(
    private val router: Router
) : BasePresenter<MessageView>() {
    private var backScreenKey: String? = null

    fun goToLogin() {
        router.navigateTo(LoginScreen(backScreenKey))
    }

    fun onClickBack() {
        router.exit()
    }

    fun setBackScreenKey(backScreenKey: String?) {
        this.backScreenKey = backScreenKey
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val coordinate = DefaultCoordinates.defaultValue
        // Runs once, for the presenter's first view; the null first argument leaves the user
        // agreement phrase unlinked.
        viewState.showMessage(null, "https://cabs.example/documents/privacy-policy")
    }
}
