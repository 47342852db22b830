/*
 * Sets the text of the flash label to the String stored in the fragment's cameraConfiguration
 * under params.key.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

internal class ApplyFlashTextLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : (Any) -> Unit {

    override fun invoke(receiver: Any) {
        // A null or non-String entry makes the cast throw, so the label keeps its previous text.
        binding.flashTextView.text =
            fragment.cameraConfiguration[params.key] as String
    }
}
