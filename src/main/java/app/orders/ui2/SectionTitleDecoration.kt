/*
 * Draws centered section titles over a RecyclerView, keyed by the adapter position of the item
 * each title sits above. getItemOffsets reserves empty space above matching items, 56dp for
 * position 0 and 80dp for any other, and onDraw paints into that gap: only the title for position
 * 0, a separator line plus the title otherwise. The y offsets in onDraw assume those reserved
 * heights, so the two methods must be changed together.
 */
package app.orders.ui2

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.dpToPx
import uz.onlinetaxi.client.R

class SectionTitleDecoration(private val titleList: HashMap<Int, String>) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        // Items being removed or not yet laid out have no adapter position; returning leaves their
        // offsets at zero.
        if (position == RecyclerView.NO_POSITION) return

        // A map has unique keys, so at most one entry matches and sets the top offset.
        titleList.entries.forEach {
            if (it.key == position) {
                if (position == 0) {
                    outRect.top = view.resources.dpToPx(56.0f)
                } else {
                    // 80dp holds the separator 56dp above the item plus the title ending 16dp
                    // above it.
                    outRect.top = view.resources.dpToPx(80.0f)
                }
            }
        }
    }

    /**
     * Paints are rebuilt on every draw pass; if the context is null they keep default size and
     * color.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        val textPaint = Paint()
        val linePaint = Paint()

        textPaint.textAlign = Paint.Align.CENTER

        val context = parent.context
        if (context != null) {
            textPaint.textSize = context.resources.dpToPx(21.0f).toFloat()
            textPaint.color = ContextCompat.getColor(context, R.color.colorPrimary)

            linePaint.color = ContextCompat.getColor(context, R.color.colorSeparatorBottom)
            linePaint.strokeWidth = context.resources.dpToPx(1.0f).toFloat()
        }

        for (childIndex in 0 until parent.childCount) {
            val child = parent.getChildAt(childIndex)
            val position = parent.getChildAdapterPosition(child)

            titleList.entries.forEach {
                if (it.key == position) {
                    if (position == 0) {
                        // With CENTER alignment, x is the middle of the text, so titles center on
                        // the canvas width.
                        val x = canvas.width / 2f
                        // child.y includes translation, so titles follow animated items; the
                        // baseline is lifted by the descent so glyph bottoms end 8dp above the
                        // item.
                        val y = child.y - child.resources.dpToPx(8.0f) - textPaint.fontMetrics.descent
                        canvas.drawText(it.value, x, y, textPaint)
                    } else {
                        val startX = child.resources.dpToPx(16.0f).toFloat()
                        val stopX = child.width.toFloat() - child.resources.dpToPx(16.0f)
                        // Example: an item at y=300 with density 1 gets its line at y=244 and its
                        // title bottom at y=284, both inside the 80dp gap.
                        val startY = child.y - child.resources.dpToPx(56.0f)
                        val stopY = startY
                        canvas.drawLine(startX, startY, stopX, stopY, linePaint)

                        val x = canvas.width / 2f
                        val y = child.y - child.resources.dpToPx(16.0f) - textPaint.fontMetrics.descent
                        canvas.drawText(it.value, x, y, textPaint)
                    }
                }
            }
        }

    }
}
