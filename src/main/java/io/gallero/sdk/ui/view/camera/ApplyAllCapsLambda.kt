/*
 * Reads a Boolean from the fragment's cameraConfiguration under params.key and uses it as the
 * all-caps setting of three buttons: cancel, save and enable camera.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

internal class ApplyAllCapsLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : (Any) -> Unit {

    override fun invoke(receiver: Any) {
        (fragment.cameraConfiguration[params.key] as Boolean).apply {
            // Inside apply, this is the Boolean itself. A null or non-Boolean entry throws at the
            // cast, so none of the three buttons is changed.
            binding.cancelBtn.isAllCaps = this
            binding.saveBtn.isAllCaps = this
            cameraBinding.cameraView.permissionBinding.enableCameraBtn.isAllCaps = this
        }
    }
}
