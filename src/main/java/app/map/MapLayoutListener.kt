/*
 * Waits for a global layout pass in which the fragment's OSM map view exists, then unregisters
 * itself, records the map's height and width on the fragment, sets the zoom limits and calls
 * onMapReady on the holder's controller. Until the view is found nothing happens, and the listener
 * stays registered for later layout passes.
 */
package app.map

import android.view.ViewTreeObserver
import app.config.DefaultCoordinates
import maps.MapControllerHolder
import org.osmdroid.views.MapView
import ui.map.osm.OsmMapFragment
import uz.onlinetaxi.client.R

/**
 * Обработчик изменений макета карты.
 * Отслеживает момент завершения инициализации вью карты.
 */
class MapLayoutListener(
    private val fragment: OsmMapFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val mapView: MapView? = fragment.view?.findViewById(R.id.osmMapView)
        mapView?.let { mv ->
            // Удаляем слушатель сразу после выполнения
            mv.viewTreeObserver?.removeOnGlobalLayoutListener(this)

            // Сохраняем размеры вью
            with(fragment) {
                visibleHeight = mv.height
                paddingStart = mv.width

                mv.setMaxZoomLevel(DefaultCoordinates.MAX_ZOOM_LEVEL_OSM.toDouble())
                mv.setMinZoomLevel(DefaultCoordinates.MIN_ZOOM_LEVEL_OSM.toDouble())

                // Уведомляем презентер
                MapControllerHolder.get()?.onMapReady()
            }
        }
    }
}
