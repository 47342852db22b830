package io.gallero.sdk.ui.view.mrz

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView
import io.gallero.sdk.R
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ui.camera.FinderCameraView

/**
 * The passport's MRZ camera: the finder camera with the outline of the passport page. It hands the
 * preview frames to the MRZ recognizer and tells its listeners of a recognized MRZ.
 */
class MRZCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FinderCameraView(context, attrs), IMRZCameraView {

    private val mrzScanner = MRZScanner()

    init {
        val stroke = resources.getDimensionPixelSize(R.dimen.mrz_nfc_finder_document_stroke_width)
        val margin = resources.getDimensionPixelSize(R.dimen.mrz_nfc_finder_document_margin)
        val documentFinder = ImageView(context).apply {
            id = R.id.mrz_nfc_document_finder
            scaleType = ImageView.ScaleType.FIT_XY
            setImageDrawable(GradientDrawable().apply { setStroke(stroke, Color.WHITE) })
        }
        // Over the preview and the finder, under the top bar and the permission screen.
        cameraBinding.root.addView(documentFinder, 2, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            setMargins(margin, margin * 3, margin, margin * 3)
        })
        cameraBinding.galleroCameraView.addFrameHandler { frame ->
            val mrz = mrzScanner.recognizeMRZ(frame) ?: return@addFrameHandler false
            forEachMrzListener { it.mrzCodeScanned(FrameHandlerResult.Success(mrz)) }
            true
        }
    }

    override fun openCamera() {
        super.openCamera()
        forEachMrzListener { it.onCameraOpened() }
    }


    private fun forEachMrzListener(call: (IMRZCameraView.Listener) -> Unit) = forEachListener { (it as? IMRZCameraView.Listener)?.let(call) }
}
