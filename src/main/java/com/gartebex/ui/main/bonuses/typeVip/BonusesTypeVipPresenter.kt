/*
 * Loads the loyalty program when the view attaches and sends its fields to the view. It keeps the
 * result so the share and QR actions can use its code later. A failed load replaces this screen
 * with registration or a failure screen, depending on the API error code. Every other action moves
 * through the Cicerone router.
 */
package com.gartebex.ui.main.bonuses.typeVip

import android.webkit.URLUtil
import app.api.LoyaltyApi
import app.logging.ErrorLogger
import app.model2.PriceQuote
import app.ui.extensions.isNetworkError
import app.ui.extensions.parseApiError
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.BonusHistoryScreen
import com.gartebex.ui.navigation.BonusInfoScreen
import com.gartebex.ui.navigation.BonusesRegistrationScreen
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.QrCodeGenerateScreen
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import views.BonusesTypeVipView

@InjectViewState
class BonusesTypeVipPresenter
(
        private val loyaltyProgramUseCase: LoyaltyApi,
        private val router: Router
) : BasePresenter<BonusesTypeVipView>() {

    // Stays null until a load succeeds. Until then shareReferral does nothing and openQrCode
    // passes an empty string.
    private var loyaltyProgram: PriceQuote? = null

    override fun attachView(view: BonusesTypeVipView?) {
        super.attachView(view)
        // Runs on every attachView call. Each field is sent to the view only when it is non-null,
        // so missing fields leave the view's previous content.
        subscribe(
                loyaltyProgramUseCase.getLoyaltyProgram(),
                { loyaltyProgram ->
                    loyaltyProgram.currency?.let { viewState.showReferralCode(it) }
                    loyaltyProgram.seats?.let { viewState.showFriendsCount(it.toInt()) }
                    loyaltyProgram.amount?.let { viewState.showBonusBalance(it) }

                    this.loyaltyProgram = loyaltyProgram
                },
                { throwable ->
                    // This error code leads to the bonus program registration
                    if (throwable.parseApiError()?.code == -60009) {
                        router.replaceScreen(BonusesRegistrationScreen())
                    } else {
                        ErrorLogger.logError(throwable)

                        // replaceScreen swaps this screen out, so going back from the failure
                        // screen does not return here.
                        router.replaceScreen(FailScreen(FailScreenData("bonusesTypeVipFragment", isNetworkError = throwable.isNetworkError())))
                    }
                }
        )
    }

    fun goBack() {
        router.exit()
    }
    fun openBonusHistory() {
        router.navigateTo(BonusHistoryScreen())
    }
    fun openBonusInfo() {
        router.navigateTo(BonusInfoScreen())
    }
    fun shareReferral() {
        // The whole code string is shared as the message text.
        loyaltyProgram?.code?.let { viewState.shareReferralMessage(it) }
    }
    fun openQrCode() {
        val qrUrl = loyaltyProgram?.code?.split(" ")?.firstOrNull { URLUtil.isValidUrl(it) }
                ?: ""
        router.navigateTo(QrCodeGenerateScreen(qrUrl))
    }
}
