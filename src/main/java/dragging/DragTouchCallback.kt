/*
 * Lets a RecyclerView's ItemTouchHelper reorder rows in the adapter. Each step of a drag is handed
 * to moveItem, and finishMove runs once the gesture ends.
 */
package dragging

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import destinations.DestinationAddressesAdapter

/**
 * Moves destination rows up and down. Drags start only from the adapter's handle (no long press)
 * and rows are not swiped away.
 */
class DragTouchCallback(private val adapter: DestinationAddressesAdapter) : ItemTouchHelper.Callback() {

    /**
     * Zero swipe flags, so onSwiped is never reached.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Runs once per swap, with the dragged row's current position. Dragging row 0 down two
        // rows calls moveItem(0, 1) then moveItem(1, 2). Returning true tells the helper the move
        // was made.
        adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        adapter.finishMove()
    }

    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
}
