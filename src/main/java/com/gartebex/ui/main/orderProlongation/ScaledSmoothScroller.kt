/*
 * Sets smooth scrolling to 100/densityDpi milliseconds per pixel. At 480 dpi that is about 0.21
 * ms, so 1000 pixels take about 208 ms.
 */
package com.gartebex.ui.main.orderProlongation

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class ScaledSmoothScroller internal constructor(context: Context?) : LinearSmoothScroller(context) {
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return 100f / displayMetrics.densityDpi
    }
}
