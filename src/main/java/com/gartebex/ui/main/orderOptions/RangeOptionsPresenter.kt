/*
 * Holds the working state of the options screen. On first attach it takes options from
 * orderServices, or from selectedAddress if that is null. It copies them into its own list, shows
 * them with the service name, and then sets the stored comment. Comment edits go to OrderDraft at
 * once. Option checks change the copied list in place, and they are written back, together with
 * selectedAddress, only in saveOrder on back press.
 */
package com.gartebex.ui.main.orderOptions

import com.gartebex.ui.common.base.BasePresenter
import app.config.DefaultCoordinates
import app.ui.extensions.runAndGoBack
import app.data.mapper.toBusiness
import app.data.mapper.toTariffInfo
import app.model2.OptionItem
import app.model2.Tariff
import moxy.InjectViewState
import rangeoptions.RangeOptionsView
import ru.terrakok.cicerone.Router
import app.api.OrderDraft
import app.api.ServiceUseCase

@InjectViewState
class RangeOptionsPresenter(
    private val router: Router,
    private val orderUseCase: OrderDraft,
    private val serviceUseCase: ServiceUseCase
) : BasePresenter<RangeOptionsView>() {


    /**
     * Null until onFirstViewAttach finds options. While it is null, onOptionChecked does nothing
     * and saveOrder skips setOptions.
     */
    private var options: List<OptionItem>? = null


    /**
     * Read once and then cached. An empty address list gives null. The value is null when
     * both sources are null.
     */
    private val selectedAddress: Tariff? by lazy {
        (orderUseCase.getPaymentMethod()?.toBusiness()
            ?: serviceUseCase.getAddressList()?.firstOrNull())
    }


    private fun saveOrder() {
        viewState.hideKeyboard()
        // Writes back the value cached on first access, converted with toTariffInfo. If both
        // sources were null, null is passed.
        orderUseCase.setPaymentMethod(selectedAddress?.toTariffInfo())
        options?.let { orderUseCase.setOptions(it) }
    }

    fun onCommentChanged(textComment: String) {
        orderUseCase.setOrderComment(textComment)
        if (textComment.isNotEmpty()) {
            viewState.showClearButton()
        } else {
            viewState.hideClearButton()
        }
    }


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        val defaultCoordinate = DefaultCoordinates.defaultValue

        // orderServices is used whenever it is not null, even if it is empty. Only a null value
        // falls back to the options of selectedAddress.
        val optionItems = orderUseCase.orderServices ?: selectedAddress?.options

        optionItems?.let {
            // toMutableList copies only the list. The OptionItem objects are shared with the
            // source, so the isSelected writes in onOptionChecked also show in that source.
            options = it.toMutableList()
            viewState.showOptions(it, serviceUseCase.serviceName)
        }

        viewState.setComment(orderUseCase.comment)
    }

    fun onBackPressed() {
        router.runAndGoBack { saveOrder() }
    }

    fun onOptionChecked(optionId: Long, checked: Boolean) {
        // Only the first option with a matching id changes. An unknown id changes nothing.
        options?.find {
            it.id == optionId
        }?.isSelected = checked
    }


}
