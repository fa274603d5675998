/*
 * Keeps the two item lists the fragment hands over. The first time a view attaches, it sends them
 * to the view state along with the currency sign from the selected address's settings.
 */
package com.gartebex.ui.common.widgetOrderCheck

import com.gartebex.ui.common.base.BasePresenter
import app.model2.PricedItem
import moxy.InjectViewState
import ordercheck.WidgetOrderCheckView
import app.data.DataRepositoryImpl

@InjectViewState
class WidgetOrderCheckPresenter(private val generalDataSource: DataRepositoryImpl) :
    BasePresenter<WidgetOrderCheckView>() {
    private var checkItems: ArrayList<PricedItem>? = null
    private var additionalCheckItems: ArrayList<PricedItem>? = null

    fun setCheckItems(
        checkItems: ArrayList<PricedItem>?,
        additionalCheckItems: ArrayList<PricedItem>?
    ) {
        this.checkItems = checkItems
        this.additionalCheckItems = additionalCheckItems
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // With no main list nothing is sent, and a missing settings or currency leaves the sign
        // text empty.
        checkItems?.let {
            val config = generalDataSource.getSelectedAddress().get().settings
            val currencySign = config?.currency?.sign ?: ""
            viewState.showCheckResult(it, additionalCheckItems, currencySign)
        }
    }
}
