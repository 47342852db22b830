package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import io.gallero.sdk.core.detection.DocumentDetector
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.ui.utils.navigator.Navigator
import javax.inject.Inject
import kotlin.concurrent.thread

/** Keeps the page as edited (polygon relative to the stored image) and shows it turned by its rotation. */
class EditPolygonPresenter @Inject constructor(
    private val navigator: Navigator,
    private val context: Context
) {

    private val mainThread = Handler(Looper.getMainLooper())
    private var view: EditPolygonView? = null
    private var page: Page? = null
    private var image: Bitmap? = null

    /** The detected document's corners, relative to the stored image. */
    private var detected: List<PointF> = emptyList()

    /** A new page starts afresh; the page already being edited keeps its edits. */
    fun setPage(page: Page) {
        if (page.pageId == this.page?.pageId) return
        this.page = page
        image = null
        detected = emptyList()
    }

    fun resume(view: EditPolygonView) {
        this.view = view
        with(view.binding) {
            cancel.setOnClickListener { navigator.navigate("CANCEL") }
            done.setOnClickListener { page?.let { navigator.navigate(it) } }
            rotate.setOnClickListener {
                page = page?.let { it.copy(rotation = (it.rotation + 90) % 360) }
                show()
            }
            reset.setOnClickListener {
                page = page?.copy(polygon = Page.FULL_POLYGON)
                show()
                view.showDetected(false)
            }
            detect.setOnClickListener { detect(true) }
            image.onPolygonChanged = { polygon ->
                page = page?.let { page -> page.copy(polygon = turn(polygon, -page.rotation).map { it.x to it.y }) }
            }
        }
        detect(false)
    }

    fun pause() {
        view = null
    }

    /** Loads the image and detects the document on it in the background; [take] takes its polygon. */
    private fun detect(take: Boolean) {
        val page = page ?: return
        view?.showProgress(true)
        thread {
            val loaded = image ?: PageStorage(context).load(page)
            val polygon = loaded?.let { DocumentDetector().detect(it).polygon }.orEmpty()
            mainThread.post {
                image = loaded
                detected = polygon
                if (take && polygon.isNotEmpty()) {
                    this.page = this.page?.copy(polygon = polygon.map { it.x to it.y })
                    view?.showDetected(true)
                }
                view?.showProgress(false)
                show()
            }
        }
    }

    private fun show() {
        val page = page ?: return
        val image = image ?: return
        val turned = Bitmap.createBitmap(image, 0, 0, image.width, image.height, Matrix().apply { setRotate(page.rotation.toFloat()) }, true)
        view?.binding?.image?.show(turned, turn(page.polygonPoints, page.rotation), turn(detected, page.rotation))
    }

    /** Points relative to an image, moved as the image turns clockwise by [degrees]. */
    private fun turn(points: List<PointF>, degrees: Int): List<PointF> =
        points.map { point -> (0 until (degrees / 90).mod(4)).fold(point) { p, _ -> PointF(1 - p.y, p.x) } }
}
