// Stand-in for the SDK core's ID card recognizer: the card in the frame is a QR code of
// KEY=value lines, `documentType` and one line per field type; the Photo and Signature lines give
// the image's region of the frame as "x,y,width,height". The confidence of every field is the
// frame's sharpness.
package io.gallero.sdk.idcardscanner

import android.graphics.Bitmap
import android.graphics.Color
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.idcardscanner.IdScanResult.Field
import java.io.ByteArrayOutputStream
import kotlin.math.abs

class IdCardScanner {

  /**
   * The card in [frame] when it is one of [acceptedTypes] and the frame is at least
   * [minimumSharpness] sharp; null otherwise.
   */
  fun recognize(frame: PreviewFrame, acceptedTypes: List<IdScanResult.DocumentType>, minimumSharpness: Float): IdScanResult? {
    val sharpness = sharpness(frame)
    if (sharpness < minimumSharpness) return null
    val lines = QrFrames.readFields(frame) ?: return null
    val type = IdScanResult.DocumentType.values().firstOrNull { it.name == lines["documentType"] }
    if (type == null || type !in acceptedTypes) return null
    val fields = lines.mapNotNull { (key, value) ->
      when (val fieldType = Field.Type.values().firstOrNull { it.name == key }) {
        null -> null
        Field.Type.Photo, Field.Type.Signature -> Field(fieldType, "", sharpness, image(frame, value))
        else -> Field(fieldType, value, sharpness)
      }
    }
    return IdScanResult(type, fields)
  }

  /** The PNG of [region] ("x,y,width,height") of the frame, or null when it is not a region of it. */
  fun image(frame: PreviewFrame, region: String): ByteArray? {
    val (x, y, w, h) = region.split(',').map { it.trim().toIntOrNull() ?: return null }.takeIf { it.size == 4 } ?: return null
    if (x < 0 || y < 0 || w < 1 || h < 1 || x + w > frame.width || y + h > frame.height) return null
    val pixels = IntArray(w * h) { frame.luminance(x + it % w, y + it / w).let { l -> Color.rgb(l, l, l) } }
    return ByteArrayOutputStream().also {
      Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
  }

  companion object {
    /**
     * How sharp the frame's edges are, 0..1: the mean size of the steps between neighbouring
     * pixels, weighted by their size, over the luminance range. A clean black-white edge is one step
     * (1); blurred over n pixels it takes n steps of 1/n.
     */
    fun sharpness(frame: PreviewFrame): Float {
      var sum = 0L
      var squares = 0L
      for (y in 0 until frame.height) for (x in 1 until frame.width) {
        val step = abs(frame.luminance(x, y) - frame.luminance(x - 1, y)).toLong()
        sum += step
        squares += step * step
      }
      return if (sum == 0L) 0f else squares.toFloat() / sum / 255
    }
  }
}
