package com.gartebex.ui.main.oneScreenOrderCreation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import uz.onlinetaxi.client.R

/**
 * Image span that draws the next-arrow drawable with its own vertical placement: the drawable's
 * bottom sits at the line bottom, raised by half the font descent.
 */
internal class NextArrowSpan(context: Context)
    : ImageSpan(context, R.drawable.ic_next_arrow_client, DynamicDrawableSpan.ALIGN_BOTTOM) {
    override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        canvas.save()
        val fontMetricsInt = paint.fontMetricsInt
        val transX = x
        // Example: bottom 100, bounds bottom 40 and descent 9 give 100 - 40 - 4 = 56, because
        // integer division drops the half.
        val transY = (bottom - drawable.bounds.bottom - fontMetricsInt.descent / 2).toFloat()
        canvas.translate(transX, transY)
        drawable.draw(canvas)
        canvas.restore()
    }
}
