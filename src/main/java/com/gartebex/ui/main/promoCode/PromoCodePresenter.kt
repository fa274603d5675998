/*
 * Drives the promo-code screen. On first attach it loads the loyalty program to choose the bonus
 * screen opened after a promo and whether the registration dialog is used. applyPromoCode then
 * checks the code and asks the view for a bonus dialog or an error. The view's bonus dialogs call
 * back openOrderCreation or replaceWithOrderCreation, and each picks between two order-creation
 * screens by the bonus setting. pendingScreen and isRegistrationFlow change only when the loyalty
 * request finishes, so a promo applied earlier sees their defaults.
 */
package com.gartebex.ui.main.promoCode

import app.api.CityApi
import app.api.LoyaltyApi
import com.gartebex.LoyaltyProgramType
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.BonusesRegistrationScreen
import com.gartebex.ui.navigation.BonusesTypeBasicScreen
import com.gartebex.ui.navigation.BonusesTypeVipScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderCreationScreen
import errors.ErrorCodes
import app.ui.extensions.parseApiError
import app.logging.ErrorLogger
import app.mapping.CustomerRepository
import moxy.InjectViewState
import ui.promo.PromoCodeView
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.Screen

@InjectViewState
class PromoCodePresenter(
    private val promoCodeUseCase: CityApi,
    private val loyaltyProgramUseCase: LoyaltyApi,
    private val appSettingsUseCase: CustomerRepository,
    private val router: Router
) : BasePresenter<PromoCodeView>() {

    /**
     * This stays null until the loyalty request finishes, and while it is null
     * replaceWithOrderCreation skips the extra navigation.
     */
    private var pendingScreen: Screen? = null
    /**
     * Starts true and becomes false only on error code -60009. While true, a successful promo
     * shows the orders dialog; otherwise it shows the registration one.
     */
    private var isRegistrationFlow = true

    fun replaceWithOrderCreation() {
        if (appSettingsUseCase.isBonusEnabled()) {
            router.newChain(OneScreenOrderCreation())
        } else {
            router.newChain(OrderCreationScreen())
        }
        // With pendingScreen set to the VIP screen, the stack becomes order creation with the VIP
        // screen on top. If it is null, the function returns right after the new chain.
        router.navigateTo(pendingScreen ?: return)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewState.hideKeyboard()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        subscribe(
            loyaltyProgramUseCase.getLoyaltyProgram(),
            { loyaltyProgram ->
                pendingScreen = if (loyaltyProgram.note == LoyaltyProgramType.VIP.lpType)
                    BonusesTypeVipScreen()
                else
                    BonusesTypeBasicScreen()
            },
            { error ->
                ErrorLogger.log(error)
                // Unlisted codes and errors with no parsed code fall back to the basic bonus
                // screen, just as -41308 does.
                when (error.parseApiError()?.code) {
                    -41308 -> {
                        pendingScreen = BonusesTypeBasicScreen()
                    }
                    -60009 -> {
                        isRegistrationFlow = false
                        pendingScreen = BonusesRegistrationScreen()
                    }
                    else -> {
                        pendingScreen = BonusesTypeBasicScreen()
                    }
                }
            }
        )
    }


    fun openOrderCreation() {
        if (appSettingsUseCase.isBonusEnabled()) {
            // This swaps out the promo screen in place, unlike replaceWithOrderCreation, which
            // resets the whole chain.
            router.replaceScreen(OneScreenOrderCreation())
        } else {
            router.replaceScreen(OrderCreationScreen())
        }
    }

    fun onCloseClick() {
        viewState.hideKeyboard()
        router.exit()
    }

    fun applyPromoCode(promoCode: String) {
        subscribe(
            promoCodeUseCase.findCity(promoCode),
            {
                if (isRegistrationFlow) {
                    viewState.showBonusForOrders(it.amount)
                } else {
                    viewState.showBonusForRegistration(it.amount)
                }
            },
            {
                // An error whose parsed code is in ErrorCodes.nonFatalCodes shows its server
                // message. Any other failure, including one that cannot be parsed, is reported as
                // an invalid code.
                val apiException = it.parseApiError()
                when {
                    apiException != null && ErrorCodes.nonFatalCodes().contains(apiException.code) -> {
                        viewState.showApiError(apiException.message!!)
                    }
                    else -> {
                        viewState.showInvalidPromoCode()
                    }
                }
            }
        )
    }
}
