/*
 * Ignores its argument and sets the camera holder's background to the Int colour stored under
 * params.key in the fragment's cameraConfiguration.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyCameraBackgroundColorLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
    override fun invoke(color: Any) {
        // The cast throws if the configuration holds no value, or a non-Int value, for this key.
        binding.cameraHolder.setBackgroundColor(fragment.cameraConfiguration[params.key] as Int)
    }

}
