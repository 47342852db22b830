/*
 * Applies the accessibility configuration stored in the fragment's cameraConfiguration under
 * params.key to the camera screen. For each of six controls, it passes that control's label and
 * hint through the fragment's prepareAccessibilityDescription and uses the result as the control's
 * spoken description. Five controls get the string directly as their contentDescription. The page
 * counter gets it through a setter on cameraView.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerAccessibilityConfiguration
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

internal class ApplyAccessibilityLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : (Any) -> Unit {

    override fun invoke(receiver: Any) {
        // The entry must be a non-null DocumentScannerAccessibilityConfiguration. Any other value
        // makes the cast throw before a single description is set, so the controls keep their
        // previous descriptions.
        val configuration =
            fragment.cameraConfiguration[params.key] as DocumentScannerAccessibilityConfiguration

        binding.cancelBtn.contentDescription = fragment.prepareAccessibilityDescription(
            configuration.cancelButtonAccessibilityLabel,
            configuration.cancelButtonAccessibilityHint
        )

        // The page counter lives inside cameraView, so its description goes through
        // setPageTextContentDescription instead of a direct property assignment. Its label field
        // is named pageCounterButtonAccessibilityLabel, but its hint field is
        // pageCounterAccessibilityHint.
        cameraBinding.cameraView.setPageTextContentDescription(
            fragment.prepareAccessibilityDescription(
                configuration.pageCounterButtonAccessibilityLabel,
                configuration.pageCounterAccessibilityHint
            )
        )

        binding.flashBtn.contentDescription = fragment.prepareAccessibilityDescription(
            configuration.flashButtonAccessibilityLabel,
            configuration.flashButtonAccessibilityHint
        )

        binding.multiPageText.contentDescription = fragment.prepareAccessibilityDescription(
            configuration.multiPageButtonAccessibilityLabel,
            configuration.multiPageButtonAccessibilityHint
        )

        binding.automaticText.contentDescription = fragment.prepareAccessibilityDescription(
            configuration.autoSnappingButtonAccessibilityLabel,
            configuration.autoSnappingButtonAccessibilityHint
        )

        binding.shutterBtn.contentDescription = fragment.prepareAccessibilityDescription(
            configuration.shutterButtonAccessibilityLabel,
            configuration.shutterButtonAccessibilityHint
        )
    }
}
