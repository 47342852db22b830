package io.gallero.sdk.ui.view.idcard

import android.content.Context
import android.util.AttributeSet
import io.gallero.sdk.idcardscanner.IdCardScanner
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.ui.camera.CameraListener
import io.gallero.sdk.ui.camera.FinderCameraView

/**
 * The ID card scanner's camera: every preview frame goes to the recognizer, and each card of an
 * accepted type on a sharp enough frame goes to the listeners.
 */
class IdCardCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FinderCameraView(context, attrs) {

    interface Listener : CameraListener {
        fun onIdCardScanned(result: IdScanResult)
    }

    var acceptedDocumentTypes: List<IdScanResult.DocumentType> = IdScanResult.DocumentType.values().toList()

    /** The least sharpness (0..1) of a frame that is read; blurrier frames are skipped. */
    var sharpnessAcceptanceFactor = 0f

    private val scanner = IdCardScanner()

    init {
        cameraBinding.galleroCameraView.addFrameHandler { frame ->
            val result = scanner.recognize(frame, acceptedDocumentTypes, sharpnessAcceptanceFactor)
            result?.let { forEachListener { listener -> (listener as? Listener)?.onIdCardScanned(it) } }
            result != null
        }
        // The top bar colour is set on the camera's root (IdCardConfigurationHelper): the bar is
        // clear over the root, and the preview and finder start below it.
        with(cameraBinding) {
            root.background = cameraTopToolbar.background
            cameraTopToolbar.background = null
            cameraTopToolbar.addOnLayoutChangeListener { bar, _, _, _, _, _, _, _, _ ->
                for (below in listOf(galleroCameraView, finderOverlay)) (below.layoutParams as MarginLayoutParams).let {
                    if (it.topMargin != bar.bottom) below.post { below.layoutParams = it.apply { topMargin = bar.bottom } }
                }
            }
        }
    }
}
