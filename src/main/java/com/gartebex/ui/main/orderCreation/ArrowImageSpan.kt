/*
 * Draws the next-arrow drawable inside text, overriding ImageSpan drawing so the icon sits on the
 * line bottom and is raised by half the font descent.
 */
package com.gartebex.ui.main.orderCreation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan
import uz.onlinetaxi.client.R

class ArrowImageSpan internal constructor(context: Context) : ImageSpan(context, R.drawable.ic_next_arrow_client, ALIGN_BOTTOM) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save()

        // Places the drawable on the line bottom, raised by half of the font descent
        val transY = bottom - drawable.bounds.bottom - paint.fontMetricsInt.descent / 2

        // For example, bottom 60, drawable bottom 24 and descent 8 give 60 - 24 - 4 = 32.
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
