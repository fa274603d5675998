/*
 * Presenter of the unsupported-service overlay; onClickBack closes the current screen through the
 * Cicerone router's exit.
 */
package com.gartebex.ui.common.serviceNotSupported

import com.gartebex.ui.common.base.BasePresenter
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

@InjectViewState
class ServiceNotSupportedOverlayPresenter(
    private val router: Router
) : BasePresenter<ServiceNotSupportedOverlayView>() {

    fun onClickBack() {
        router.exit()
    }
}
