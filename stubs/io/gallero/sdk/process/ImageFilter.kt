// Stand-in for the SDK core's image filtering: the filters work on the picture's luminance.
package io.gallero.sdk.process

import android.graphics.Bitmap
import android.graphics.Color

/** The image with this filter applied: grey, or black and white split at mid-grey. */
fun ImageFilterType.applyTo(image: Bitmap): Bitmap {
  if (this == ImageFilterType.NONE) return image
  val pixels = IntArray(image.width * image.height)
  image.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
  for (i in pixels.indices) {
    val pixel = pixels[i]
    val y = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000
    val grey = if (this == ImageFilterType.BINARIZED) (if (y < 128) 0 else 255) else y
    pixels[i] = Color.rgb(grey, grey, grey)
  }
  return Bitmap.createBitmap(pixels, image.width, image.height, Bitmap.Config.ARGB_8888)
}
