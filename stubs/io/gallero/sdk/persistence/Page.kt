// Stand-in for the SDK core's scanned page and its storage: the page's image is a JPEG in the app's
// files, named by the page's id.
package io.gallero.sdk.persistence

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import io.gallero.sdk.process.ImageFilterType
import java.io.File
import java.io.Serializable
import java.util.UUID

/**
 * A scanned page: its stored image, the document's polygon on it (corners relative to the image,
 * 0..1, clockwise from top left), its rotation in degrees and the filter applied to it.
 */
data class Page(
    val pageId: String = UUID.randomUUID().toString(),
    val polygon: List<Pair<Float, Float>> = FULL_POLYGON,
    val rotation: Int = 0,
    val filter: ImageFilterType = ImageFilterType.NONE
) : Serializable {

  val polygonPoints: List<PointF> get() = polygon.map { PointF(it.first, it.second) }

  companion object {
    val FULL_POLYGON = listOf(0f to 0f, 1f to 0f, 1f to 1f, 0f to 1f)
  }
}

class PageStorage(private val context: Context) {

  fun imageFile(page: Page): File = File(File(context.filesDir, "gallero_pages").apply { mkdirs() }, "${page.pageId}.jpg")

  /** Stores [image] as the page's JPEG. */
  fun save(page: Page, image: Bitmap): Page {
    imageFile(page).outputStream().use { image.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return page
  }

  fun load(page: Page): Bitmap? = BitmapFactory.decodeFile(imageFile(page).path)
}
