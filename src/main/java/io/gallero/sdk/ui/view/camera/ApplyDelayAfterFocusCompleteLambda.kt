/*
 * Sets the camera view's delay after focus completes, in milliseconds, from the fragment's camera
 * configuration each time this function is invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyDelayAfterFocusCompleteLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
    /**
     * The parameter is unused, and the delay is looked up under params.key. The cast does not
     * widen, so a stored Int such as 500 throws; it must be 500L.
     */
    override fun invoke(milliseconds: Any) {
        binding.galleroCameraView.delayAfterFocusCompleteMs = fragment.cameraConfiguration[params.key] as Long
    }

}
