/*
 * Shows a fixed list of CurrencyInfo entries as RecyclerView rows. Each row is marked selected
 * from its enabled flag and passes its code to the click callback when tapped.
 */
package app.language

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model2.CurrencyInfo
import app.ui.extensions.setOnClickAction
import kotlinx.android.synthetic.main.item_languages_row.view.*
import uz.onlinetaxi.client.R
import android.view.View

class LanguageAdapter(private val languageList : List<CurrencyInfo>, private val clickListener: (String) -> Unit) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {
    class LanguageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun getItemCount() = languageList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_languages_row, parent, false)
        return LanguageViewHolder(view)
    }

    /**
     * The listener is set again on every bind because recycled rows are reused for other
     * positions, so the lambda must capture this position's code.
     */
    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languageList[position]
        val view = holder.itemView
        view.rowLanguageLinearLayout.setOnClickAction { clickListener(language.code) }
        // The selected state follows enabled, so rebinding refreshes the row's look from the data.
        view.rowLanguageSelectImageView.isSelected = language.enabled
        view.rowLanguageTextView.text = language.displayName
    }
}
