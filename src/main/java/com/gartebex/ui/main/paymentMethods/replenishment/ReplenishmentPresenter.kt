package com.gartebex.ui.main.paymentMethods.replenishment

import com.gartebex.ui.common.base.BasePresenter
import replenishment.ReplenishmentView
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

@InjectViewState
class ReplenishmentPresenter(private val router: Router) : BasePresenter<ReplenishmentView>() {

    fun goBack() {
        router.exit()
    }


}
