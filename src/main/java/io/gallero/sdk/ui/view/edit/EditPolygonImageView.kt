/*
 * Draws a bitmap fitted and centred in the view with a closed polygon over it, and lets a finger
 * drag a corner or a whole edge. Points stay relative to the image and are mapped to view pixels
 * through imageRect() both to draw and to hit-test. A drag updates polygon as it goes but reports
 * it through onPolygonChanged only on release.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.hypot

/**
 * The page's image with its polygon (corners relative to the image, 0..1): a corner, or an edge by
 * its middle, follows the finger. An edge on a line of the detected document takes the on-line colour.
 */
class EditPolygonImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Hit radius for grabbing a handle: 24 dp in pixels, e.g. 48 px at density 2. The drawn
     * handles are a third of it for corners and a quarter for edge middles.
     */
    private val touchRadius = 24 * resources.displayMetrics.density
    private var image: Bitmap? = null
    private var edgeColor = Color.WHITE
    private var edgeColorOnLine = Color.GREEN
    private var edgeWidth = 4
    var polygon: List<PointF> = emptyList()
        private set
    /** The detected document's corners: its lines join them. */
    private var lines: List<PointF> = emptyList()
    /**
     * Indices of the corners moving with the finger: one for a corner, two for an edge, empty when
     * nothing is grabbed.
     */
    private var dragged: List<Int> = emptyList()
    /**
     * Last touch position in view pixels; each move's delta is taken from it.
     */
    private val last = PointF()
    /** Told the polygon when the user lets go of it. */
    var onPolygonChanged: ((List<PointF>) -> Unit)? = null

    fun setEdgeColor(color: Int) {
        edgeColor = color
        invalidate()
    }

    fun setEdgeColorOnLine(color: Int) {
        edgeColorOnLine = color
        invalidate()
    }

    fun setEdgeWidth(width: Int) {
        edgeWidth = width
        invalidate()
    }

    fun show(image: Bitmap, polygon: List<PointF>, lines: List<PointF>) {
        this.image = image
        this.polygon = polygon
        this.lines = lines
        invalidate()
    }

    /** Where the image is drawn: fitted into the view, centred. */
    internal fun imageRect(): RectF {
        val image = image ?: return RectF()
        // The fit scale is halved because inset widens both sides. A 2000x1000 image in a 1000x800
        // view gives fit 0.5 and scale 0.25, so the rect is 0..1000 across and 150..650 down.
        val scale = minOf(width.toFloat() / image.width, height.toFloat() / image.height) / 2
        return RectF(width / 2f, height / 2f, width / 2f, height / 2f).apply { inset(-image.width * scale, -image.height * scale) }
    }

    /** The colour of edge [i], from corner i to the next. */
    internal fun edgeColor(i: Int): Int {
        val ends = listOf(polygon[i], polygon[(i + 1) % polygon.size])
        val onLine = lines.indices.any { j ->
            val c = lines[j]
            val d = lines[(j + 1) % lines.size]
            // Distance from each end to the infinite line through c and d, in image-relative units
            // (cross product over the segment's length); both ends must be under the tolerance.
            // With no lines, no edge counts as on one.
            ends.all { abs((d.x - c.x) * (c.y - it.y) - (c.x - it.x) * (d.y - c.y)) / hypot(d.x - c.x, d.y - c.y) < LINE_TOLERANCE }
        }
        return if (onLine) edgeColorOnLine else edgeColor
    }

    override fun onDraw(canvas: Canvas) {
        val image = image ?: return
        val rect = imageRect()
        canvas.drawBitmap(image, null, rect, paint)
        val corners = polygon.map { toView(it, rect) }
        paint.strokeWidth = edgeWidth.toFloat()
        corners.forEachIndexed { i, a ->
            val b = corners[(i + 1) % corners.size]
            paint.color = edgeColor(i)
            canvas.drawLine(a.x, a.y, b.x, b.y, paint)
            canvas.drawCircle(a.x, a.y, touchRadius / 3, paint)
            canvas.drawCircle((a.x + b.x) / 2, (a.y + b.y) / 2, touchRadius / 4, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rect = imageRect()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> dragged = grab(event.x, event.y, rect)
            // A move shifts every grabbed corner by the finger's delta scaled to image units, and
            // clamps each coordinate to 0..1 so corners stay on the image.
            MotionEvent.ACTION_MOVE -> {
                val dx = (event.x - last.x) / rect.width()
                val dy = (event.y - last.y) / rect.height()
                polygon = polygon.mapIndexed { i, p ->
                    if (i in dragged) PointF((p.x + dx).coerceIn(0f, 1f), (p.y + dy).coerceIn(0f, 1f)) else p
                }
                invalidate()
            }
            else -> {
                if (dragged.isNotEmpty()) onPolygonChanged?.invoke(polygon)
                dragged = emptyList()
                return true
            }
        }
        last.set(event.x, event.y)
        // Claims the gesture only while something is grabbed, so touches away from the handles
        // pass on.
        return dragged.isNotEmpty()
    }

    private fun grab(x: Float, y: Float, rect: RectF): List<Int> {
        val corners = polygon.map { toView(it, rect) }
        val near = { p: PointF -> hypot(p.x - x, p.y - y) < touchRadius }
        // Corners win over edge middles, and the first handle within the radius is taken.
        corners.indexOfFirst(near).takeIf { it >= 0 }?.let { return listOf(it) }
        return corners.indices.map { listOf(it, (it + 1) % corners.size) }.firstOrNull { (a, b) ->
            near(PointF((corners[a].x + corners[b].x) / 2, (corners[a].y + corners[b].y) / 2))
        }.orEmpty()
    }

    private fun toView(p: PointF, rect: RectF) = PointF(rect.left + p.x * rect.width(), rect.top + p.y * rect.height())

    companion object {
        /** How far from a line an edge's ends may be and lie on it. */
        private const val LINE_TOLERANCE = 0.01f
    }
}
