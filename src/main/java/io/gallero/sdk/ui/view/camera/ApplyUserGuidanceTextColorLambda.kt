/*
 * Applies the configured text color for the user-guidance hint from the fragment's camera
 * configuration to the hint view each time this function is invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyUserGuidanceTextColorLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
    /**
     * The color argument is ignored, and the stored Int is passed to setTextColor as the color. A
     * null or non-Int entry under params.key throws.
     */
    override fun invoke(color: Any) {
        binding.hint.setTextColor(fragment.cameraConfiguration[params.key] as Int)
    }

}
