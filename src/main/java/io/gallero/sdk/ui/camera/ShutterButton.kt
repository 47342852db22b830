/*
 * Draws two concentric filled circles whose colours come from the auto pair or the manual pair,
 * chosen by isAutoMode. Each colour setter and each mode change requests a redraw.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The round shutter: an outer ring and an inner disc, in the auto-snapping or the manual colours.
 */
class ShutterButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

  private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
  private var autoOuterColor = Color.WHITE
  private var autoInnerColor = Color.rgb(0, 150, 136)
  private var manualOuterColor = Color.WHITE
  private var manualInnerColor = Color.LTGRAY

  var isAutoMode = false
    set(value) {
      field = value
      invalidate()
    }

  val outerColor: Int get() = if (isAutoMode) autoOuterColor else manualOuterColor
  val innerColor: Int get() = if (isAutoMode) autoInnerColor else manualInnerColor

  fun setShutterButtonAutoOuterColor(color: Int) {
    autoOuterColor = color
    invalidate()
  }

  fun setShutterButtonAutoInnerColor(color: Int) {
    autoInnerColor = color
    invalidate()
  }

  fun setShutterButtonManualOuterColor(color: Int) {
    manualOuterColor = color
    invalidate()
  }

  fun setShutterButtonManualInnerColor(color: Int) {
    manualInnerColor = color
    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    // Half the shorter side keeps both circles inside the view, and the inner disc at 80% leaves a
    // ring of the outer colour. A 120×100 view gives centre (60, 50), radius 50 and inner radius
    // 40, which leaves a ring 10 px wide.
    val radius = minOf(width, height) / 2f
    paint.color = outerColor
    canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    paint.color = innerColor
    canvas.drawCircle(width / 2f, height / 2f, radius * 0.8f, paint)
  }
}
