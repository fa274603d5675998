package overlay

import android.content.Context
import org.osmdroid.views.overlay.ScaleBarOverlay

/**
 * The scale bar over the OSM map, sized for the screen; its text size is in dp and its offset in
 * px.
 */
class MyLocationOverlay(context: Context?) : ScaleBarOverlay(
    context,
    context?.resources?.displayMetrics?.widthPixels ?: 0,
    context?.resources?.displayMetrics?.heightPixels ?: 0
) {
    private val density = context?.resources?.displayMetrics?.density ?: 1f

    fun setTextSize(sizeDp: Int) {
        setTextSize(sizeDp * density)
    }

    fun setOffset(x: Int, y: Int) {
        setScaleBarOffset(x, y)
    }
}
