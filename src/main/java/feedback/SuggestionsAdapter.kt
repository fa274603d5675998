/*
 * Binds each suggestion to a text row and keeps selection in the Suggestion objects themselves, so
 * the caller's list reflects what the user picked.
 */
package feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model2.Suggestion
import kotlinx.android.synthetic.main.item_rating_suggestion.view.*
import uz.onlinetaxi.client.R

/**
 * The rating screen's answers. A row of viewType 2 is the free-text comment: a tap on it asks for
 * the comment dialog; a tap on any other row toggles its selection and reports the row.
 */
class SuggestionsAdapter(
    val items: List<Suggestion>,
    private val onItemClick: (Suggestion) -> Unit,
    private val onShowCommentDialog: () -> Unit
) : RecyclerView.Adapter<SuggestionsAdapter.SuggestionViewHolder>() {
    class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount() = items.size

    /**
     * Row kind comes from the model; onCreateViewHolder ignores it and inflates one layout for
     * both kinds.
     */
    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rating_suggestion, parent, false)
        return SuggestionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        val suggestion = items[position]
        val view = holder.itemView
        view.itemRatingSuggestionTextView.text = suggestion.title
        // Holders are reused, so both branches reset the hint, selection and click listener.
        // Otherwise a recycled comment row could keep its hint, or a chip its highlight.
        if (suggestion.viewType == 2) {
            view.itemRatingSuggestionTextView.setHint(R.string.rating_comment_hint)
            view.itemRatingSuggestionTextView.isSelected = false
            view.setOnClickListener { onShowCommentDialog() }
        } else {
            view.itemRatingSuggestionTextView.hint = null
            view.itemRatingSuggestionTextView.isSelected = suggestion.isSelected
            view.setOnClickListener {
                // The model is flipped first and the view copied from it, so a rebind shows the
                // same state. onItemClick receives the suggestion already toggled; for example, an
                // unselected chip arrives with isSelected true.
                suggestion.isSelected = !suggestion.isSelected
                view.itemRatingSuggestionTextView.isSelected = suggestion.isSelected
                onItemClick(suggestion)
            }
        }
    }
}
