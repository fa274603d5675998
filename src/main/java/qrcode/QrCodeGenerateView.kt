package qrcode

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The referral QR code, kept and replayed to a recreated view.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface QrCodeGenerateView : MvpView {

    fun showQrCode(referralCode: String)
}
