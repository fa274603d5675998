package com.gartebex.ui.main.bonuses.registration

import app.api.LoyaltyApi
import bonusesregistration.BonusesRegistrationView
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.LoyaltyProgramType
import com.gartebex.ui.navigation.BonusesTypeBasicScreen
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
            router.replaceScreen(FailScreen(FailScreenData("bonusesRegistrationFragment", isNetworkError = exception.isNetworkError())))
        }

        fun BonusesRegistrationPresenter.navigateToVipScreen() {
            // The program type the server gives after registration picks the screen, as on the promo code screen.
            loyaltyProgramUseCase.getLoyaltyProgram().subscribeSingle(
                    onSuccess = { router.replaceScreen(if (it.note == LoyaltyProgramType.VIP.lpType) BonusesTypeVipScreen() else BonusesTypeBasicScreen()) },
                    onError = { handleError(it) })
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
     * The code is sent as given. Success moves to the screen of the program type and any error goes
     * through handleError.
     */
    fun submitReferralCode(referralCode: String) {
        loyaltyProgramUseCase.applyPromoCode(referralCode)
                .subscribeCompletable(
                        onComplete = { navigateToVipScreen() },
                        onError = { handleError(it) }
                )
    }
}
