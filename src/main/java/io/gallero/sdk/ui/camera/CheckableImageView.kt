/*
 * Keeps a checked flag that adds state_checked to the view's drawable state. Once a colour list is
 * set, every drawable state change re-tints the image with the list's colour for that state.
 * toggle goes through setChecked, so both use the same refresh.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageView

/**
 * An icon with a checked state, tinted from a colour list by that state.
 */
class CheckableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs), Checkable {

  private var checked = false
  private var colorList: ColorStateList? = null

  fun setColorFilter(colorList: ColorStateList) {
    this.colorList = colorList
    // This calls ImageView's int overload, so the tint for the present state applies at once
    // instead of waiting for the next state change.
    setColorFilter(colorList.getColorForState(drawableState, colorList.defaultColor))
  }

  override fun isChecked(): Boolean = checked

  override fun setChecked(checked: Boolean) {
    if (this.checked != checked) {
      this.checked = checked
      refreshDrawableState()
    }
  }

  override fun toggle() {
    isChecked = !checked
  }

  override fun onCreateDrawableState(extraSpace: Int): IntArray {
    // One extra slot is reserved so that state_checked fits; mergeDrawableStates writes into this
    // array and needs that room.
    val state = super.onCreateDrawableState(extraSpace + 1)
    if (checked) mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
    return state
  }

  override fun drawableStateChanged() {
    super.drawableStateChanged()
    // Before setColorFilter(ColorStateList) is called the list is null, and state changes leave
    // the image untinted.
    colorList?.let { setColorFilter(it.getColorForState(drawableState, it.defaultColor)) }
  }
}
