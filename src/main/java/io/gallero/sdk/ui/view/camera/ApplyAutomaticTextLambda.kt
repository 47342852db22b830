/*
 * Sets the text of the automaticText label to the String stored in the fragment's
 * cameraConfiguration under params.key.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

internal class ApplyAutomaticTextLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : (Any) -> Unit {

    override fun invoke(receiver: Any) {
        // A null or non-String entry makes the cast throw, leaving the label's existing text in
        // place.
        binding.automaticText.text =
            fragment.cameraConfiguration[params.key] as String
    }
}
