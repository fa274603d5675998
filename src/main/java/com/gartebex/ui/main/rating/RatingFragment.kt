/*
 * Shows the rating screen: a rating bar, a question with its suggestions, and a comment dialog.
 * The fragment passes the order id and navigation type from its arguments to RatingPresenter, then
 * draws whatever the presenter pushes through RatingView. Item taps and submitted comments go back
 * to the presenter, and the comment is also written into the last list item, which the presenter
 * appends as the comment entry.
 */
package com.gartebex.ui.main.rating

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import app.base.BaseFragment
import app.model2.Suggestion
import app.order.RatingBarListener
import app.ui.extensions.animateHideShow
import app.ui.extensions.animateSlideUp
import kotlinx.android.synthetic.main.fragment_rating.*
import moxy.presenter.InjectPresenter
import comment.CommentDialog
import feedback.RatingClickListener
import feedback.RatingView
import feedback.SuggestionsAdapter
import uz.onlinetaxi.client.R

class RatingFragment : BaseFragment(), RatingView {

    @InjectPresenter
    lateinit var presenter: RatingPresenter

    override fun getLayoutResId() = R.layout.fragment_rating

    private val commentDialog = CommentDialog()
    /**
     * Last text submitted from the comment dialog, copied into the list and the presenter by
     * applyCommentToSuggestion.
     */
    private var selectedComment: String = ""



    companion object {
        const val DEFAULT_RATING_VALUE = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the presenter keeps a null order id, so submitRating sends nothing.
        arguments?.let { args ->
            val orderId = args.getLong("orderId") // uses '0' as default if not found
            val navigationType = arguments?.getString("navigationType") ?: "regularNavigation" // default to "regularNavigation"

            presenter.initialize(orderId, navigationType)
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar: Toolbar = this.toolbar
        setupToolbar(toolbar, R.drawable.ic_arrow_back, RatingClickListener(this, 0))

        ratingReadyTextView.setOnClickListener(RatingClickListener(this, 1))

        val nestedScrollView: NestedScrollView = ratingNestedScrollView
        nestedScrollView.animateSlideUp()
    }

    override fun showSuggestions(question: String, suggestions: List<Suggestion>) {
        val adapter = SuggestionsAdapter(
            items = suggestions,
            onItemClick = { suggestion -> presenter.updateSuggestion(suggestion) },
            onShowCommentDialog = { showCommentDialog() }
        )

        // The safe calls skip a null view; the text and the adapter are set inside the animation
        // block.
        ratingSuggestionsLabelTextView?.animateHideShow {
            ratingSuggestionsLabelTextView.text = question
        }

        ratingSuggestionsRecyclerView?.animateHideShow {
            ratingSuggestionsRecyclerView.adapter = adapter
        }

        commentDialog.setOnCommentSubmitted { comment ->
            selectedComment = comment
            applyCommentToSuggestion()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setRating2(rates: Int) {
        // The listener is attached after the value is set, so restoring the rating does not pass
        // through RatingBarListener.
        ratingBar.rating = rates.toFloat()
        ratingBar.onRatingBarChangeListener = RatingBarListener(this)
    }

    private fun showCommentDialog() {
        // isBackEnabled is set before show, so a repeated tap finds it true and opens no second
        // dialog.
        if (!commentDialog.isAdded && !commentDialog.isVisible && !commentDialog.isBackEnabled) {
            commentDialog.isBackEnabled = true
            commentDialog.show(childFragmentManager, null)
        }
    }

    private fun applyCommentToSuggestion() {
        // Relies on the presenter having appended the comment entry last; an empty list changes
        // nothing.
        val adapter = ratingSuggestionsRecyclerView.adapter as SuggestionsAdapter
        if (adapter.items.isNotEmpty()) {
            val lastSuggestionIndex = adapter.items.size - 1
            adapter.items[lastSuggestionIndex].title = selectedComment
            adapter.notifyItemChanged(lastSuggestionIndex)
            presenter.setComment(selectedComment)
        }
    }
}
