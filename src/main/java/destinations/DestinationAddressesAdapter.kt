/*
 * Shows a list of Address2 rows, each built in code from a drag handle, a name and a delete icon,
 * and reports taps, deletions and drag starts to a Listener. The owner replaces the list with
 * setItems and turns editing and dragging on or off; each setter rebinds every row. During a drag,
 * moveItem is called for each step and reorders the list in place, and finishMove on the drop
 * reports the whole move and clears the tracking.
 */
package destinations

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.Address2
import uz.onlinetaxi.client.R

/**
 * Rows of the route's destination addresses. A tap on the address edits it; the delete and drag
 * handles show only while editing and dragging are allowed. A drag that ends at another position
 * is reported once, with its first and last positions.
 */
class DestinationAddressesAdapter(private val listener: Listener) :
    RecyclerView.Adapter<DestinationAddressesAdapter.AddressViewHolder>() {

    interface Listener {
        fun onAddressMoved(fromPosition: Int, toPosition: Int)
        fun onAddressSelected(address: Address2)
        fun onAddressDeleted(position: Int)
        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
    }

    /**
     * setItems keeps the caller's list itself, so moveItem's reordering also changes the owner's
     * list.
     */
    private var items: MutableList<Address2> = mutableListOf()
    /**
     * editable starts true and dragEnabled false, so at first a row shows the delete icon but no
     * drag handle.
     */
    private var editable = true
    private var dragEnabled = false
    /**
     * A value of -1 means no drag is in progress; dragFrom keeps the start of the first step and
     * dragTo the latest target.
     */
    private var dragFrom = -1
    private var dragTo = -1

    fun setEditable(editable: Boolean) {
        this.editable = editable
        // Rebinding every row is needed because the icons' visibility is decided in
        // onBindViewHolder from these flags.
        notifyDataSetChanged()
    }

    fun setDragEnabled(dragEnabled: Boolean) {
        this.dragEnabled = dragEnabled
        notifyDataSetChanged()
    }

    fun setItems(items: MutableList<Address2>) {
        this.items = items
        notifyDataSetChanged()
    }

    /** Called by the touch helper for each step of a drag. */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Only the first step sets dragFrom, so steps 2→3 and then 3→4 end with dragFrom 2 and
        // dragTo 4.
        if (dragFrom == -1) dragFrom = fromPosition
        dragTo = toPosition
        // Removing and then inserting shifts the rows in between; moving 0→2 in [A, B, C] gives
        // [B, C, A]. This must come before notifyItemMoved, so the rows are bound in the new
        // order.
        items.add(toPosition, items.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
    }

    /** Called by the touch helper when the dragged row is dropped. */
    fun finishMove() {
        // A drag that returns to its start, such as 2→3 then 3→2, leaves dragFrom equal to dragTo
        // and reports nothing; so does a drop with no step, where dragFrom is still -1.
        if (dragFrom != -1 && dragFrom != dragTo) listener.onAddressMoved(dragFrom, dragTo)
        // Reset so that the next drag records its own start.
        dragFrom = -1
        dragTo = -1
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // 48 dp in pixels, e.g. 144 px at density 3.0; it sizes both icons as squares and sets the
        // name's minimum height.
        val handle = (48 * parent.resources.displayMetrics.density).toInt()
        val drag = ImageView(parent.context).apply { setImageResource(R.drawable.ic_menu) }
        val name = TextView(parent.context).apply {
            // A width of 0 with weight 1 gives the name all the space left between the two icons.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            minHeight = handle
            gravity = Gravity.CENTER_VERTICAL
        }
        val delete = ImageView(parent.context).apply {
            setImageResource(R.drawable.ic_delete_stop)
            scaleType = ImageView.ScaleType.CENTER
            contentDescription = parent.context.getString(R.string.my_address_delete)
        }
        row.addView(drag, handle, handle)
        row.addView(name)
        row.addView(delete, handle, handle)
        return AddressViewHolder(row, name, delete, drag)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val address = items[position]
        holder.name.text = address.formattedName
        // The listener is set even when not editable but then ignores taps; it captures the
        // address of this bind, so a row rebound after setItems reports its new address.
        holder.name.setOnClickListener { if (editable) listener.onAddressSelected(address) }
        holder.delete.visibility = if (editable) View.VISIBLE else View.GONE
        // The position is read at click time rather than at bind time, so moves made since binding
        // are taken into account.
        holder.delete.setOnClickListener { listener.onAddressDeleted(holder.adapterPosition) }
        holder.drag.visibility = if (editable && dragEnabled) View.VISIBLE else View.GONE
        holder.drag.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) listener.onStartDrag(holder)
            // Returning false leaves the touch unconsumed; only ACTION_DOWN asks the owner to
            // start the drag.
            false
        }
    }

    class AddressViewHolder(
        view: View,
        val name: TextView,
        val delete: ImageView,
        val drag: ImageView
    ) : RecyclerView.ViewHolder(view)
}
