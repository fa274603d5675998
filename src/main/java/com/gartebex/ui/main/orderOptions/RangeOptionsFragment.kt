/*
 * Shows the order's options in a RecyclerView next to a comment field and reports changes to
 * RangeOptionsPresenter. Each checkbox change goes to onOptionChecked, and each text change goes
 * to onCommentChanged, which answers by showing or hiding the clear button. A back press is handed
 * to the presenter, which passes saveOrder to router.runAndGoBack.
 */
package com.gartebex.ui.main.orderOptions

import android.os.Bundle
import android.view.View
import app.base.BaseFragment
import app.ui.extensions.addAfterTextChangedListener
import app.ui.extensions.hideKeyboard
import app.ui.extensions.hideView
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import kotlinx.android.synthetic.main.fragment_range_options.*
import app.chat.ui.ClickListener
import app.model2.OptionItem
import moxy.presenter.InjectPresenter
import rangeoptions.RangeOptionsAdapter
import rangeoptions.RangeOptionsView
import uz.onlinetaxi.client.R

class RangeOptionsFragment : BaseFragment(), RangeOptionsView {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    @InjectPresenter
    lateinit var presenter: RangeOptionsPresenter

    override fun getLayoutResId() = R.layout.fragment_range_options

    override fun setComment(commentOrder: String) {
        rangeOptionsEditText.setText(commentOrder)
    }

    override fun showOptions(optionsOrder: List<OptionItem>, sign: String) {
        // A new adapter is built on each showOptions call. The lambda passes the option id and its
        // checked state to the presenter, which keeps the selection.
        val adapter = RangeOptionsAdapter(optionsOrder, sign) { id, checked ->
            presenter.onOptionChecked(id, checked)
        }
        contOptionRecyclerView.apply {
            isNestedScrollingEnabled = false
            setAdapter(adapter)
            setHasFixedSize(true)
            // The cache is sized to the item count, so views for rows that scroll off screen are
            // kept instead of being rebound.
            setItemViewCacheSize(adapter.itemCount)
        }
    }

    override fun hideKeyboard() {
        rangeOptionsEditText.hideKeyboard()
    }

    override fun showClearButton() {
        rangeOptionsEditCloseImageView.show()
    }

    override fun hideClearButton() {
        rangeOptionsEditCloseImageView
            .hideView()
    }

    override fun clearComment() {
        rangeOptionsEditText.text.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rangeOptionsEditCloseImageView.setOnClickAction {
            // The clear goes through the presenter's viewState, which then calls clearComment on
            // this fragment.
            presenter.viewState.clearComment()
        }


        rangeOptionsEditText.addAfterTextChangedListener { textComment ->
            presenter.onCommentChanged(textComment)
        }

        setupToolbar(toolbar, navigationOnClickListener = ClickListener(this))
    }

    /**
     * Always returns true after handing the back press to the presenter.
     */
    override fun handleBackPressed(): Boolean  {
        presenter.onBackPressed()
        return true
    }


}
