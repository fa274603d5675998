/*
 * Hosts the order comment editor and forwards user actions to the presenter: text edits, clear
 * clicks, submit clicks and back presses. It also carries out the view commands that fill the
 * text, toggle the clear button and hide the keyboard. The OrderComment argument is handed to the
 * presenter in onCreate, and the presenter reads it when the view first attaches.
 */
package com.gartebex.ui.main.orderOptions.editOrderComment

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment
import editcomment.EditOrderCommentView
import app.ui.extensions.addAfterTextChangedListener
import app.ui.extensions.hideKeyboard
import app.ui.extensions.hideView
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import kotlinx.android.synthetic.main.fragment_edit_order_comment.*
import app.chat.ui.ClickListener
import app.model2.OrderComment
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class EditOrderCommentFragment: BaseFragment(), EditOrderCommentView {
    private val layoutId: Int = R.layout.fragment_edit_order_comment

    @InjectPresenter
    lateinit var presenter: EditOrderCommentPresenter

    companion object {
        const val toolbarMenuId = 0
    }

    override fun getLayoutResId(): Int {
        return layoutId
    }

    /**
     * Returning true marks the back press as handled, so leaving the screen depends only on the
     * presenter's navigation.
     */
    override fun handleBackPressed(): Boolean {
        presenter.exitToOrderProcessing()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(arguments != null) {
            // A missing or differently typed "dataToChangeComment" entry leaves the presenter
            // without data. Submitting then does nothing, and back only hides the keyboard.
            arguments?.getParcelable<OrderComment>("dataToChangeComment")?.let {
                presenter.setCommentWithOrderId(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentEditOrderCommentEditCloseImageView.setOnClickAction {
            // Clearing goes through the view state rather than straight to the EditText, so the
            // command passes through the presenter's view state.
            presenter.viewState.clearCommentText()
        }
        // Every edit reaches the presenter, which stores the text and decides whether the clear
        // button is shown.
        fragmentEditOrderCommentEditText.addAfterTextChangedListener { textComment ->
            presenter.updateCommentText(textComment)
        }
        fragmentEditOrderCommentSubmitCommentTextView.setOnClickAction{
            presenter.submitComment()
        }

        setupToolbar(rangeOptionsToolbarContainerView as Toolbar, navigationOnClickListener = ClickListener(this))
    }

    override fun setComment(commentOrder: String) {
        fragmentEditOrderCommentEditText.setText(commentOrder)
    }

    /**
     * The text size follows the button: 18 dip while the clear button is shown and 16 dip when it
     * is hidden.
     */
    override fun showCloseButton() {
        fragmentEditOrderCommentEditCloseImageView.show()
        fragmentEditOrderCommentEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
    }

    override fun hideCloseButton() {
        fragmentEditOrderCommentEditCloseImageView.hideView()
        fragmentEditOrderCommentEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
    }

    override fun clearCommentText() {
        fragmentEditOrderCommentEditText.text.clear()
    }

    override fun dismissKeyboard() {
        fragmentEditOrderCommentEditText.hideKeyboard()
    }
}
