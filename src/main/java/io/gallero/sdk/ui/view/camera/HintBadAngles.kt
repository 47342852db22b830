/*
 * Copies a String from the fragment's camera configuration, read under params.key, into the camera
 * view's hintBadAngles property whenever it is invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class HintBadAngles(private val params: DocumentScannerConfigurationParams,
                    private val fragment: CameraFragment,
                    private val cameraBinding: GalleroSdkFragmentCameraBinding
): Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        // A missing or non-String entry makes the cast throw.
        cameraBinding.cameraView.hintBadAngles = fragment.cameraConfiguration[params.key] as String
    }
}
