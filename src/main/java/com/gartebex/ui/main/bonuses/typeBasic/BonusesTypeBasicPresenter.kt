package com.gartebex.ui.main.bonuses.typeBasic

import app.api.LoyaltyApi
import bonusestypebasic.BonusesTypeBasicView
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.BonusesRegistrationScreen
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import app.ui.extensions.isNetworkError
import app.ui.extensions.parseApiError
import app.logging.ErrorLogger
import app.model2.PriceQuote
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

@InjectViewState
class BonusesTypeBasicPresenter(
    private val router: Router,
    private val loyaltyProgramUseCase: LoyaltyApi
) : BasePresenter<BonusesTypeBasicView>() {

    /**
     * This stays null until the loyalty program loads. Until then, sharing does nothing.
     */
    private var bonusInfo: PriceQuote? = null

    fun goBack() {
        router.exit()
    }

    fun shareBonusMessage() {
        // Nothing is shared if loading has not finished or the loaded code is null.
        bonusInfo?.code?.let {
            viewState.shareInvite(it)
        }
    }

    companion object {
        fun BonusesTypeBasicPresenter.handleLoadError(exception: Throwable) {
            // This API error code leads to the loyalty program registration screen
            if (exception.parseApiError()?.code == -60009) {
                router.replaceScreen(BonusesRegistrationScreen())
            } else {
                // Once every held subscription has been disposed, the fail screen is opened for
                // this screen.
                ErrorLogger.log(exception)
                disposables.dispose()
                router.replaceScreen(FailScreen(FailScreenData("bonusesTypeBasicFragment", isNetworkError = exception.isNetworkError)))
            }

        }

        fun BonusesTypeBasicPresenter.handleLoyaltyProgram(bonusInfo: PriceQuote) {
            // The info is stored even when amount is null, so sharing still works without a
            // balance shown.
            this.bonusInfo = bonusInfo
            val amount = bonusInfo.amount
            if (amount != null) {
                viewState.showBonusBalance(amount)
            }
        }
    }

    /**
     * Loading runs only on the first view attach, not each time the view re-attaches.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loyaltyProgramUseCase.getLoyaltyProgram()
                .subscribeSingle(
                        onSuccess = { handleLoyaltyProgram(it) },
                        onError = { handleLoadError(it) }
                )
    }
}
