/*
 * A finder camera whose frame handler runs generic document recognition on every preview frame.
 * Each hit is wrapped as a success result and forwarded to the listeners that implement
 * IGenericDocumentCameraView.Listener; openCamera also tells them the camera opened.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.content.Context
import android.util.AttributeSet
import io.gallero.genericdocument.GenericDocumentRecognizer
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.camera.CameraListener
import io.gallero.sdk.ui.camera.FinderCameraView

interface IGenericDocumentCameraView {
    interface Listener : CameraListener {
        fun onCameraOpened()
        fun documentScanned(result: FrameHandlerResult<*, *>)
    }
}

/** The camera: each document of an accepted type on a sharp enough frame goes to the listeners. */
class GenericDocumentCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FinderCameraView(context, attrs), IGenericDocumentCameraView {

    val binding get() = cameraBinding
    /**
     * Every root type by default; it is read anew on each frame, so a change applies from the next
     * one.
     */
    var acceptedDocumentTypes: List<RootDocumentType> = RootDocumentType.values().toList()
    var sharpnessAcceptanceFactor = 0f

    init {
        // One recognizer is created and reused for all frames.
        val recognizer = GenericDocumentRecognizer()
        binding.galleroCameraView.addFrameHandler { frame ->
            val document = recognizer.recognize(frame, acceptedDocumentTypes, sharpnessAcceptanceFactor)
            if (document != null) forEachListener { (it as? IGenericDocumentCameraView.Listener)?.documentScanned(FrameHandlerResult.Success(document)) }
            // The handler's return value is whether a document was found.
            document != null
        }
    }

    override fun openCamera() {
        super.openCamera()
        forEachListener { (it as? IGenericDocumentCameraView.Listener)?.onCameraOpened() }
    }
}
