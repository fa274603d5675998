package prolongation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_prolongation_minutes.view.*
import uz.onlinetaxi.client.R

/**
 * The minutes the client can ask the driver to wait. A tap scrolls the list to that row and hands
 * its minutes on.
 */
class RouteAdapter(
    private val onMinutesChosen: (Int) -> Unit,
    private val onScrollTo: (Int) -> Unit
) : RecyclerView.Adapter<RouteAdapter.MinutesViewHolder>() {
    class MinutesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val minutes = listOf(5, 10, 15, 20, 30)

    /** Rows snap into place when the list stops scrolling. */
    fun attachTo(recyclerView: RecyclerView) {
        LinearSnapHelper().attachToRecyclerView(recyclerView)
    }

    override fun getItemCount() = minutes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MinutesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_prolongation_minutes, parent, false)
        return MinutesViewHolder(view)
    }

    override fun onBindViewHolder(holder: MinutesViewHolder, position: Int) {
        val value = minutes[position]
        val view = holder.itemView
        view.itemProlongationMinutesTextView.text = view.context.getString(R.string.prolongation_minutes, value)
        view.setOnClickListener {
            onScrollTo(holder.adapterPosition)
            onMinutesChosen(value)
        }
    }
}
