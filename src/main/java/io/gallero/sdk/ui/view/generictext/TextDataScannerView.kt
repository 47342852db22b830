package io.gallero.sdk.ui.view.generictext

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import io.gallero.sdk.R
import io.gallero.sdk.databinding.GalleroSdkFinderCameraViewBinding
import io.gallero.sdk.ui.camera.FinderCameraView

/**
 * The text data scanner's camera: the finder camera with the recognized words outlined over the
 * finder.
 */
class TextDataScannerView(context: Context) : FinderCameraView(context) {

    /** The finder camera's views and the word boxes. Java callers keep the finder binding. */
    @get:JvmName("getTextCameraBinding")
    val cameraBinding = CameraBinding(getCameraBinding(), WordboxPreviewView(context))

    init {
        getCameraBinding().root.addView(cameraBinding.wordboxPreview, 2, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        cameraBinding.finderDescription.setText(R.string.gallero_sdk_text_data_finder_hint)
    }

    class CameraBinding(finder: GalleroSdkFinderCameraViewBinding, val wordboxPreview: WordboxPreviewView) {
        val galleroCameraView = finder.galleroCameraView
        val finderOverlay = finder.finderOverlay
        val finderDescription = finder.finderDescription
        val cameraTopToolbar = finder.cameraTopToolbar
        val cancelBtn = finder.cancelBtn
        val flashBtn = finder.flashBtn
        val flashIcon = finder.flashIcon
    }
}
