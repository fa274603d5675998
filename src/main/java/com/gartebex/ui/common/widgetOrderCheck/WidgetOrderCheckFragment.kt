/*
 * Shows an order check as title-and-price rows: the item lists in the fragment's arguments go to
 * WidgetOrderCheckPresenter, which later calls showCheckResult with them and a currency sign. Main
 * items fill one layout, and an optional additional list fills a second one below a separator,
 * with bold condensed titles.
 */
package com.gartebex.ui.common.widgetOrderCheck

import android.graphics.Typeface
import android.os.Bundle
import app.base.BaseFragment
import app.ui.extensions.formatAmount
import app.ui.extensions.formatCents
import app.ui.extensions.show
import kotlinx.android.synthetic.main.item_check_row.view.*
import kotlinx.android.synthetic.main.view_widget_check.*
import app.model2.PricedItem
import moxy.presenter.InjectPresenter
import ordercheck.WidgetOrderCheckView
import uz.onlinetaxi.client.R

class WidgetOrderCheckFragment : BaseFragment(), WidgetOrderCheckView {

    override fun getLayoutResId() = R.layout.view_widget_check

    @InjectPresenter
    lateinit var presenter: WidgetOrderCheckPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments setCheckItems is never called and nothing is shown; the lists must
        // reach the presenter before its onFirstViewAttach reads them.
        arguments?.let {
            presenter.setCheckItems(
                it.getParcelableArrayList<PricedItem>("resultCheckItems"),
                it.getParcelableArrayList<PricedItem>("additionalResultCheckItems")
            )
        }
    }

    override fun showCheckResult(
        resultCheckItemsList: ArrayList<PricedItem>,
        additionalResultCheckItemsList: ArrayList<PricedItem>?,
        sign: String
    ) {

        // Rows are appended without clearing, so each call adds to any rows already in the layout.
        for (item in resultCheckItemsList) {
            // With attachToRoot false the row gets the parent's layout params, and addView
            // attaches it below.
            val view = layoutInflater.inflate(
                R.layout.item_check_row,
                checkResultCheckItemsLinearLayout,
                false
            )
            val value = "${item.cost.formatAmount()} $sign"
            view.itemCheckRowNameTextView.text = item.title
            view.itemCheckRowValueTextView.text = value
            checkResultCheckItemsLinearLayout.addView(view)
        }

        // The separator shows whenever the list is non-null, even if the list is empty.
        if (additionalResultCheckItemsList != null) {
            checkSeparatorView.show()
            for (item in additionalResultCheckItemsList) {
                val view = layoutInflater.inflate(
                    R.layout.item_check_row,
                    checkAdditionalResultLinearLayout,
                    false
                )
                val value = "${item.cost.formatAmount()} $sign"
                view.itemCheckRowNameTextView.text = item.title
                view.itemCheckRowValueTextView.text = value

                // The font is applied to the title only, not to the value.
                val typeface = Typeface.createFromAsset(
                    context?.assets,
                    "fonts/Roboto/RobotoCondensed-Bold.ttf"
                )
                view.itemCheckRowNameTextView.typeface = typeface

                checkAdditionalResultLinearLayout.addView(view)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
