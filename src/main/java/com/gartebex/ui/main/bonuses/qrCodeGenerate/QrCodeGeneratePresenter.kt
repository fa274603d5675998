/*
 * Holds only the router for the QR code screen; goBack leaves the screen through Cicerone's exit,
 * and no other state is kept.
 */
package com.gartebex.ui.main.bonuses.qrCodeGenerate

import com.gartebex.ui.common.base.BasePresenter
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import qrcode.QrCodeGenerateView

@InjectViewState
class QrCodeGeneratePresenter(
    private val router: Router
) : BasePresenter<QrCodeGenerateView>() {

    fun goBack() {
        router.exit()
    }
}
