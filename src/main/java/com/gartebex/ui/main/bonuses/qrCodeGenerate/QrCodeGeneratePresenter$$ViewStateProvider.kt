package com.gartebex.ui.main.bonuses.qrCodeGenerate

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import qrcode.QrCodeGenerateViewState

/**
 * Gives Moxy the view state that records and replays QrCodeGenerateView commands.
 */
class `QrCodeGeneratePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = QrCodeGenerateViewState()
}
