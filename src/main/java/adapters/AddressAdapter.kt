/*
 * Backs a RecyclerView of Address2 stops whose list is shared with the caller: setItems keeps the
 * given list itself, so moveItem and removeItem change that same list. Each change notifies the
 * RecyclerView first and then the listener, with the same positions. A tap on a row reports its
 * address, and pressing the drag handle asks the listener to start dragging that holder.
 */
package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.Address2
import uz.onlinetaxi.client.R

/**
 * The stops of a route. While editable, a stop is dragged by its handle to a new place and
 * swiped away to remove it; the listener hears of each change.
 */
class AddressAdapter(
    private val listener: Listener
) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    /**
     * onItemMoved and onAddressRemoved arrive after both the list and the RecyclerView have
     * already changed.
     */
    interface Listener {
        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
        fun onItemMoved(fromPosition: Int, toPosition: Int)
        fun onAddressClicked(address: Address2)
        fun onAddressRemoved(position: Int)
    }

    private var items: MutableList<Address2> = mutableListOf()

    var isEditable: Boolean = false
        private set

    fun setEditable(editable: Boolean) {
        isEditable = editable
        // Every row is redrawn because the handle's visibility is set only in bind.
        notifyDataSetChanged()
    }

    fun setItems(addresses: MutableList<Address2>) {
        items = addresses
        notifyDataSetChanged()
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        // The target index applies after removal. In [A, B, C], moving 0 to 2 first removes A to
        // give [B, C], then inserts at 2 to give [B, C, A].
        items.add(toPosition, items.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
        listener.onItemMoved(fromPosition, toPosition)
    }

    fun removeItem(position: Int) {
        // An out-of-range position throws here, before anything is notified.
        items.removeAt(position)
        notifyItemRemoved(position)
        listener.onAddressRemoved(position)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder =
        AddressViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_destination_address, parent, false)
        )

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val addressTextView: TextView = itemView.findViewById(R.id.itemDestinationAddressTextView)!!
        private val dragImageView: ImageView = itemView.findViewById(R.id.itemDestinationAddressDragImageView)!!

        @SuppressLint("ClickableViewAccessibility")
        fun bind(address: Address2) {
            addressTextView.text = address.getFormattedAddress()
            itemView.setOnClickListener { listener.onAddressClicked(address) }
            dragImageView.visibility = if (isEditable) View.VISIBLE else View.GONE
            // Returns false so the touch is not consumed. A GONE handle gets no touches, so drags
            // start only while the list is editable.
            dragImageView.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) listener.onStartDrag(this)
                false
            }
        }
    }
}
