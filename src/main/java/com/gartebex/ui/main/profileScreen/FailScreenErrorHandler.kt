/*
 * Error callback for profile requests. It replaces the current screen with a fail screen tagged
 * "profileFragment", marks whether the throwable is a network error, and then logs the throwable.
 */
package com.gartebex.ui.main.profileScreen

import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import app.ui.extensions.isNetworkError
import app.logging.ErrorLogger

class FailScreenErrorHandler(
    private val presenter: ProfilePresenter,
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        presenter.getRouter().replaceScreen(
            FailScreen(
                FailScreenData(
                    "profileFragment",
                    isNetworkError = t.isNetworkError()
                )
            )
        )
        ErrorLogger.log(t)
    }
}
