package app.controller

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows that the user reorders by dragging: a press on a row's handle (MapTouchListener) starts
 * dragging the row through the controller's ItemTouchHelper.
 */
open class MapController(private val dragHelper: ItemTouchHelper) {

    open class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        fun dragHelperOf(controller: MapController): ItemTouchHelper = controller.dragHelper
    }
}
