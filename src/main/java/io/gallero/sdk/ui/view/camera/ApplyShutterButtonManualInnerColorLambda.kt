/*
 * Passes the configured inner color for the shutter button's manual mode from the fragment's
 * camera configuration to the button each time this function is invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyShutterButtonManualInnerColorLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
    /**
     * The color parameter is unused despite its name; the value under params.key is used instead.
     * A null or non-Int entry makes the cast throw.
     */
    override fun invoke(color: Any) {
        binding.shutterBtn.setShutterButtonManualInnerColor(fragment.cameraConfiguration[params.key] as Int)
    }

}
