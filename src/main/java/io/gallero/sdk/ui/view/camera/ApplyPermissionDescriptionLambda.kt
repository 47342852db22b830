/*
 * Sets the camera-permission description on cameraView's permission screen to the String stored in
 * the fragment's cameraConfiguration under params.key.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

internal class ApplyPermissionDescriptionLambda(
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : (Any) -> Unit {

    override fun invoke(receiver: Any) {
        // The text view is reached through cameraView.permissionBinding. A non-String entry throws
        // at the cast.
        cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.text =
            fragment.cameraConfiguration[params.key] as String
    }
}
