/*
 * Presenter of the bonus rules screen; onClickBack closes it by calling exit on the Cicerone
 * router.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusInfo

import com.gartebex.ui.common.base.BasePresenter
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

@InjectViewState
class BonusInfoPresenter(
    private val router: Router
) : BasePresenter<BonusInfoView>() {

    fun onClickBack() {
        router.exit()
    }
}
