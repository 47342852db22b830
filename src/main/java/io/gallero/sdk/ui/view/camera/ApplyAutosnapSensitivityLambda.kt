/*
 * Passes the Float stored in the fragment's cameraConfiguration under params.key to cameraView as
 * its autosnapping sensitivity.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

internal class ApplyAutosnapSensitivityLambda(
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : (Any) -> Unit {

    override fun invoke(receiver: Any) {
        // The entry must be a boxed Float. An Int or Double fails the cast instead of being
        // converted.
        cameraBinding.cameraView
            .setAutosnappingSensitivity(fragment.cameraConfiguration[params.key] as Float)
    }
}
