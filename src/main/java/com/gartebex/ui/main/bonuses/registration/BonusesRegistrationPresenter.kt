package com.gartebex.ui.main.bonuses.registration

import app.api.LoyaltyApi
import bonusesregistration.BonusesRegistrationView
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.BonusesTypeVipScreen
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import app.ui.extensions.isNetworkError
import app.ui.extensions.runAndGoBack
import app.logging.ErrorLogger
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

@InjectViewState
class BonusesRegistrationPresenter(
    private val router: Router,
    private val loyaltyProgramUseCase: LoyaltyApi
) : BasePresenter<BonusesRegistrationView>() {

    companion object {
        /**
         * These are extensions inside the companion so they can reach the private router. A
         * failure is logged first, then FailScreenData is tagged with this screen's name and
         * whether it was a network error.
         */
        fun BonusesRegistrationPresenter.handleError(exception: Throwable) {
            ErrorLogger.log(exception)
            router.replaceScreen(FailScreen(FailScreenData("bonusesRegistrationFragment", isNetworkError = exception.isNetworkError)))
        }

        fun BonusesRegistrationPresenter.navigateToVipScreen() {
            router.replaceScreen(BonusesTypeVipScreen())
        }
    }

    /**
     * The keyboard is hidden through runAndGoBack, so it does not stay open over the previous
     * screen.
     */
    fun onBackClicked() {
        router.runAndGoBack {
            viewState.hideKeyboard()
        }
    }

    /**
     * The code is sent as given. Success moves to the VIP bonus screen and any error goes through
     * handleError.
     */
    fun submitReferralCode(referralCode: String) {
        loyaltyProgramUseCase.applyPromoCode(referralCode)
                .subscribeCompletable(
                        onComplete = { navigateToVipScreen() },
                        onError = { handleError(it) }
                )
    }
}
