/*
 * Copies a String from the fragment's camera configuration, looked up by params.key, into the
 * cancel button's text each time it is invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class CancelButtonText(private val binding: GalleroSdkCameraViewBinding,
                       private val params: DocumentScannerConfigurationParams,
                       private val fragment: CameraFragment,
                       private val cameraBinding: GalleroSdkFragmentCameraBinding
): Function1<Any, Unit> {
    override fun invoke(p1: Any) {
       // The cast throws if the entry is missing or is not a String, so this key must map to text.
       binding.cancelBtn.text = fragment.cameraConfiguration[params.key] as String
    }
}
