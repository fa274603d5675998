/*
 * Shows one order's options as a checklist and passes each toggle to the presenter. The
 * OptionsWithOrderId read in onCreate reaches the presenter before the view attaches, and the
 * presenter then sends the options back through showOptions.
 */
package com.gartebex.ui.main.orderOptions.editOrderOptions

import rangeoptions.RangeOptionsAdapter
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment
import editoptions.EditOrderOptionsView
import kotlinx.android.synthetic.main.fragment_edit_order_options.*
import app.chat.ui.ClickListener
import app.model2.OptionItem
import app.model2.OptionsWithOrderId
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class EditOrderOptionsFragment : BaseFragment(), EditOrderOptionsView {

    override fun getLayoutResId() = R.layout.fragment_edit_order_options

    @InjectPresenter
    lateinit var presenter: EditOrderOptionsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the presenter's first attach, because onFirstViewAttach reads the
        // stored options. Without the argument, nothing is shown and no polling starts.
        arguments?.getParcelable<OptionsWithOrderId>("dataToChangeOptions")?.let { options ->
            presenter.setOptions(options)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(rangeOptionsToolbarContainerView as Toolbar, navigationOnClickListener = ClickListener(this))
    }
    
    override fun showOptions(optionsOrder: MutableList<OptionItem>, sign: String) {
        // The adapter shows the presenter's own list, and the callback sends the option id and its
        // new checked state back.
        fragmentEditOrderOptionsOptionRecyclerView.adapter = RangeOptionsAdapter(optionsOrder, sign) { id, isChecked ->
            presenter.setOptionSelected(id, isChecked)
        }
    }

    /**
     * Returning true consumes the back press, and the presenter replaces this screen with order
     * processing.
     */
    override fun handleBackPressed(): Boolean {
        presenter.openOrderProcessing()
        return true
    }
    
    companion object {
        const val DEFAULT_INDEX = 0
    }
}
