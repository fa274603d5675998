package rangeoptions

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.model2.OptionItem

/**
 * One check box per option, checked as the option is selected; the client may tick any option
 * (the server's mandatory flag, which fills isEnabled, carries the selection: ModelMapper).
 * Each change is handed on with the option's id. sign is the currency of the service the options
 * belong to.
 */
class RangeOptionsAdapter(
    private val items: List<OptionItem>,
    private val sign: String,
    private val onChecked: (Long, Boolean) -> Unit
) : RecyclerView.Adapter<RangeOptionsAdapter.OptionViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder(
        CheckBox(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    )

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val item = items[position]
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = item.name
        holder.checkBox.isChecked = item.isSelected
        holder.checkBox.setOnCheckedChangeListener { _, checked ->
            onChecked(item.id, checked)
        }
    }

    class OptionViewHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)
}
