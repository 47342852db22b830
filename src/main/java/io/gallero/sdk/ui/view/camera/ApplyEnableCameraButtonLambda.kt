/*
 * Sets the label of the enable-camera button on cameraView's permission screen to the String
 * stored in the fragment's cameraConfiguration under params.key.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

internal class ApplyEnableCameraButtonLambda(
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : (Any) -> Unit {

    override fun invoke(receiver: Any) {
        // The button is reached through cameraView.permissionBinding. A non-String entry throws at
        // the cast.
        cameraBinding.cameraView.permissionBinding.enableCameraBtn.text =
            fragment.cameraConfiguration[params.key] as String
    }
}
