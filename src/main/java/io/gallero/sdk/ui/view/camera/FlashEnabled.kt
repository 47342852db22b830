/*
 * Passes a Boolean from the fragment's camera configuration, read under params.key, to the
 * fragment's camera presenter as the flash setting each time it is invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class FlashEnabled(private val params: DocumentScannerConfigurationParams,
                   private val fragment: CameraFragment,
                   private val cameraBinding: GalleroSdkFragmentCameraBinding
): Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        // The value is passed through unchanged, not inverted, and a non-Boolean entry throws.
        fragment.cameraPresenter.setFlashEnabled(fragment.cameraConfiguration[params.key] as Boolean)
    }
}
