package ui.promo

import java.math.BigDecimal
import moxy.MvpView

interface PromoCodeView : MvpView {
    fun showPromoCodeActivatedDialog(code: String)
    fun showInvalidPromoCodeDialog()
    fun showPromoValueDialogToBonuses(value: BigDecimal)
    fun showPromoValueDialogToRegistration(value: BigDecimal)
    fun hideKeyboard()
}
