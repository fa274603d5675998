package com.gartebex.ui.customView

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import uz.onlinetaxi.client.R

/**
 * The map pin of the search-on-map screen: a large and a small pin image (view_simple_pin), which
 * the screen swaps while the map moves.
 */
class SimpleMapPinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_simple_pin, this)
    }
}
