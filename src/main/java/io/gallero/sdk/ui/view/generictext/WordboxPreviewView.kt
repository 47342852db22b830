/*
 * Draws a green three-pixel anti-aliased outline for each word box over the camera preview.
 * Replacing the boxes or changing the colour triggers a redraw.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

/**
 * Outlines the recognized words over the preview; their boxes are relative to the frame (0..1).
 */
class WordboxPreviewView(context: Context) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        color = Color.GREEN
    }

    var wordBoxes: List<RectF> = emptyList()
        set(value) {
            field = value
            invalidate()
        }

    fun getColor(): Int = paint.color

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        wordBoxes.forEach {
            // Each relative coordinate is scaled by the view's size. For example, left 0.1 in a
            // 1000 px wide view is drawn at 100 px.
            canvas.drawRect(it.left * width, it.top * height, it.right * width, it.bottom * height, paint)
        }
    }
}
