/*
 * Applies each animation frame's value as the marker's alpha and invalidates the fragment's map
 * view so the fade is redrawn; the animator must produce Float values, as the cast requires.
 */
package app.map

import android.animation.ValueAnimator
import overlay.MapMarker
import org.osmdroid.views.MapView
import uz.onlinetaxi.client.R

// Обработчик анимации маркера
class MarkerAnimationListener(
    private val marker: MapMarker,
    private val mapFragment: OsmMapFragment
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val alphaValue = animation.animatedValue as Float
        marker.setAlpha(alphaValue)

        mapFragment.view
            ?.findViewById<MapView>(R.id.osmMapView)
            ?.invalidate()
    }
}
