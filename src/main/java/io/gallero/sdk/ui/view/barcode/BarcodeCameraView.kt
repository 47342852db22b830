/*
 * Drives barcode detection on the camera preview. The setters pass options to a single detector,
 * or to the underlying camera view, and the frame handler installed at construction reads the
 * current settings on each frame.
 */
package io.gallero.sdk.ui.view.barcode

import android.content.Context
import android.util.AttributeSet
import io.gallero.sdk.barcode.BarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.GalleroCameraView
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.CameraListener
import io.gallero.sdk.ui.camera.FinderCameraView
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType

/**
 * The barcode scanner's camera: every preview frame goes to barcode detection, and the barcodes
 * found go to the listeners that are [Listener]s, with the frame as their image when
 * VIDEO_FRAME asks for it.
 */
class BarcodeCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FinderCameraView(context, attrs) {

    /**
     * Only camera listeners that also implement this interface get barcode results; the safe cast
     * below skips the others.
     */
    interface Listener : CameraListener {
        fun barcodesDetected(barcodes: List<BarcodeItem>)
    }

    private val detector = BarcodeDetector()
    /**
     * Read on every frame, so a change applies from the next frame. VIDEO_FRAME is the only value
     * that attaches an image in this view.
     */
    private var imageGenerationType = BarcodeImageGenerationType.NONE

    init {
        cameraBinding.galleroCameraView.addFrameHandler { frame ->
            val found = detector.detect(frame)
            if (found.isNotEmpty()) {
                // The JPEG is encoded once per frame and shared by every item found in it. NONE
                // and CAPTURED_IMAGE both give null here.
                val image = if (imageGenerationType == BarcodeImageGenerationType.VIDEO_FRAME) GalleroCameraView.toJpeg(frame) else null
                val barcodes = found.map { BarcodeItem(it.format, it.text, image) }
                // All barcodes from one frame go out in a single call, not one call per barcode.
                forEachListener { (it as? Listener)?.barcodesDetected(barcodes) }
            }
            found.isNotEmpty()
        }
    }

    /**
     * Each setter writes straight to the detector, so its change affects only frames detected
     * after the call.
     */
    fun setBarcodeFormatsFilter(formats: List<BarcodeFormat>) {
        detector.barcodeFormats = formats
    }

    fun setAcceptedDocumentFormats(formats: List<BarcodeDocumentFormat>) {
        detector.acceptedDocumentFormats = formats
    }

    fun setBarcodeImageGenerationType(type: BarcodeImageGenerationType) {
        imageGenerationType = type
    }

    fun setEngineMode(engineMode: EngineMode) {
        detector.engineMode = engineMode
    }

    fun setCameraZoomFactor(zoomFactor: Float) {
        cameraBinding.galleroCameraView.zoomFactor = zoomFactor
    }

    fun setCameraZoomRange(zoomRange: ZoomRange) {
        cameraBinding.galleroCameraView.zoomRange = zoomRange
    }

    fun setMinimumTextLength(length: Int) {
        detector.minimumTextLength = length
    }

    fun setMaximumTextLength(length: Int) {
        detector.maximumTextLength = length
    }

    fun setMinimum1DQuietZoneSize(size: Int) {
        detector.minimum1DQuietZoneSize = size
    }

    fun setGs1DecodingEnabled(enabled: Boolean) {
        detector.gs1DecodingEnabled = enabled
    }

    fun setMsiPlesseyChecksumAlgorithms(algorithms: Set<MSIPlesseyChecksumAlgorithm>) {
        detector.msiPlesseyChecksumAlgorithms = algorithms
    }
}
