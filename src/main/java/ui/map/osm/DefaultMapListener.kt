package ui.map.osm

import controller.MapControllerHolder
import events.LongPressEvent
import events.MapEventsListener
import events.SingleTapEvent

class DefaultMapListener : MapEventsListener {
    override fun onSingleTap(event: SingleTapEvent): Boolean {
        MapControllerHolder.get()?.clear()
        return true
    }

    override fun onLongPress(event: LongPressEvent): Boolean {
        // Clearing runs first so it cannot drop the tap point set right after it.
        MapControllerHolder.get()?.clear()
        MapControllerHolder.get()?.setTapPoint(event.point)
        return true
    }
}
