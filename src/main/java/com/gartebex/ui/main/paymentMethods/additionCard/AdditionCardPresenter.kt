/*
 * Keeps the card-addition reference set by the fragment and, on the first view attach, tells the
 * view state to load its redirect URL. goBack leaves the screen through the router.
 */
package com.gartebex.ui.main.paymentMethods.additionCard

import com.gartebex.ui.common.base.BasePresenter
import app.model2.CardAddition
import app.ui.toast.ToastView
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

@InjectViewState
class AdditionCardPresenter(private val router: Router) : BasePresenter<ToastView>() {

    private var cardAdditionRef: CardAddition? = null

    fun goBack() {
        router.exit()
    }

    fun setCardAdditionRef(cardAdditionRef: CardAddition) {
        this.cardAdditionRef = cardAdditionRef
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // With no reference set by this point, nothing is shown. A later setCardAdditionRef does
        // not trigger a load.
        cardAdditionRef?.let {
            viewState.showText(it.redirectUrl)
        }
    }
}
