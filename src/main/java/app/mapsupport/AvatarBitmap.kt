/*
 * Draws white bold initials centred on a filled circle in a new square ARGB bitmap of the given
 * size. The circle uses the grey colour resource when a context is given and black when it is
 * null.
 */
package app.mapsupport

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import uz.onlinetaxi.client.R

fun createInitialsBitmap(initials: String, size: Int, context: Context?): Bitmap {
    val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    // The text size is size divided by 1.7, so a 100 px bitmap gets text of about 58.8 px.
    textPaint.textSize = size / 1.7f
    textPaint.color = Color.WHITE
    textPaint.isFakeBoldText = true
    textPaint.typeface = Typeface.defaultFromStyle(android.graphics.Typeface.BOLD)
    val bounds = Rect()
    textPaint.getTextBounds(initials, 0, initials.length, bounds)
    val widthText = textPaint.measureText(initials)
    val heightText = bounds.height().toFloat()
    val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    backgroundPaint.color = if (context != null) ContextCompat.getColor(context, R.color.colorGrey) else Color.BLACK
    val canvas = Canvas(result)
    canvas.drawCircle((size / 2).toFloat(), (size / 2).toFloat(), (size / 2).toFloat(), backgroundPaint)
    // The x offset centres the measured advance width. The baseline sits half the bounds height
    // below the centre, so initials without descenders end up vertically centred.
    canvas.drawText(initials,
            (size / 2) - (widthText / 2).toFloat(),
            (size / 2).toFloat() + heightText / 2, textPaint)
    return result
}
