package io.gallero.sdk.ui.view.base.fields

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import io.gallero.sdk.R
import kotlin.math.roundToInt

/**
 * The field list of a document screen's bottom sheet: a header (the start title while nothing is
 * scanned, then the fields count), a tip telling what is left to scan, the fields with their
 * confidence, the images under their title, and the clear and submit buttons. A screen's view
 * passes its layout (which includes gallero_sdk_field_list) and its two buttons' ids.
 */
abstract class FieldListView(
    context: Context,
    attrs: AttributeSet?,
    @LayoutRes layout: Int,
    @IdRes clearButton: Int,
    @IdRes submitButton: Int
) : LinearLayout(context, attrs) {

  interface Listener {
    fun clearClick()
    fun submitButtonClick()
  }

  /** A field as shown: its label, its value, its confidence (0..1) and its image, if it is one. */
  class Row(val label: String, val value: String, val confidence: Float, val image: Bitmap? = null)

  enum class Progress { SCAN_BACK_SIDE, SCAN_FRONT_SIDE, SCANNED_EVERYTHING }

  abstract val configuration: FieldListConfiguration

  protected val listeners = mutableListOf<Listener>()

  init {
    orientation = VERTICAL
    inflate(context, layout, this)
  }

  private val header: TextView = findViewById(R.id.fieldListHeader)
  private val tip: TextView = findViewById(R.id.fieldListTip)
  private val rows: LinearLayout = findViewById(R.id.fieldListRows)
  private val imageTitle: TextView = findViewById(R.id.fieldListImageTitle)
  private val images: LinearLayout = findViewById(R.id.fieldListImages)
  private val clear: TextView = findViewById(clearButton)
  private val submit: TextView = findViewById(submitButton)

  var bottomSheetBackgroundColor = 0
    set(value) {
      field = value
      setBackgroundColor(value)
    }

  /** The colour of the titles, labels, values and the clear button. */
  var bottomSheetPrimaryColor = 0
    set(value) {
      field = value
      clear.setTextColor(value)
      imageTitle.setTextColor(value)
    }

  init {
    clear.setOnClickListener { listeners.toList().forEach(Listener::clearClick) }
    submit.setOnClickListener { listeners.toList().forEach(Listener::submitButtonClick) }
  }

  fun addListener(listener: Listener) {
    listeners.add(listener)
  }

  fun removeListener(listener: Listener) {
    listeners.remove(listener)
  }

  /** Shows [fields]; [progress] is null while nothing is scanned. */
  fun show(fields: List<Row>, progress: Progress?) {
    val config = configuration
    header.text = if (progress == null) config.startScanningTitle else "${config.fieldsCountText}: ${fields.size}"
    header.setTextColor(if (progress == null) bottomSheetPrimaryColor else config.fieldsCountTextColor)
    tip.isVisible = progress != null
    tip.text = when (progress) {
      Progress.SCAN_BACK_SIDE -> config.scanBackSideTitle
      Progress.SCAN_FRONT_SIDE -> config.scanFrontSideTitle
      else -> config.scannedEverythingTitle
    }
    tip.setTextColor(config.tipTextColor)
    tip.setBackgroundColor(config.tipBackgroundColor)
    rows.removeAllViews()
    images.removeAllViews()
    for (field in fields) {
      val image = field.image
      if (image == null) {
        rows.addView(LinearLayout(context).apply {
          addView(text(field.label), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
          addView(text(field.value.ifEmpty { config.noDataTitle }), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
          addView(text("${config.confidenceValue}: ${(field.confidence * 100).roundToInt()}%").apply {
            setTextColor(config.fieldConfidenceTextColor)
            setBackgroundColor(confidenceColor(field.confidence))
          })
        })
      } else {
        images.addView(text(field.label))
        images.addView(ImageView(context).apply { setImageBitmap(image) })
      }
    }
    imageTitle.text = config.imageTitle
    imageTitle.isVisible = images.childCount > 0
    clear.isEnabled = progress != null
    submit.isEnabled = progress != null
  }

  private fun text(text: String) = TextView(context).apply {
    this.text = text
    setTextColor(bottomSheetPrimaryColor)
  }

  private fun confidenceColor(confidence: Float) = when {
    confidence >= HIGH_CONFIDENCE -> configuration.fieldConfidenceHighColor
    confidence >= MODERATE_CONFIDENCE -> configuration.fieldConfidenceModerateColor
    else -> configuration.fieldConfidenceLowColor
  }

  companion object {
    const val HIGH_CONFIDENCE = 0.8f
    const val MODERATE_CONFIDENCE = 0.5f
  }
}
