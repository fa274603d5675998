/*
 * Handles touches from two kinds of source with one listener type. The constructor used sets mode:
 * 0 for the map fragment with its MapView, 1 for a MapController with an item holder. onTouch
 * casts owner and target back according to mode, so the fields must stay paired as the
 * constructors set them.
 */
package app.map

import android.view.MotionEvent
import android.view.View
import app.controller.MapController
import org.osmdroid.views.MapView

/**
 * Общий слушатель касаний.
 *
 * Для карты передаёт событие фрагменту, для элемента MapController
 * при нажатии запускает перетаскивание.
 */
class MapTouchListener : View.OnTouchListener {

    val mode: Int
    val owner: Any
    val target: Any

    constructor(fragment: OsmMapFragment, mapView: MapView) {
        mode = 0
        owner = fragment
        target = mapView
    }

    constructor(controller: MapController, holder: MapController.ItemHolder) {
        mode = 1
        owner = controller
        target = holder
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (mode) {
            0 -> {
                OsmMapFragment.onMapTouch(owner as OsmMapFragment, target as MapView, view, event)
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false
            }
            else -> {
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    MapController.dragHelperOf(owner as MapController)
                        .startDrag(target as MapController.ItemHolder)
                }
                return false
            }
        }
    }
}
