/*
 * Reads a Boolean from the fragment's camera configuration under params.key and shows or hides the
 * multi-page button from it, so a true value hides the button.
 */
package io.gallero.sdk.ui.view.camera

import android.view.View
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class MultiPageButtonVisibility(private val binding: GalleroSdkCameraViewBinding,
                                private val params: DocumentScannerConfigurationParams,
                                private val fragment: CameraFragment,
                                private val cameraBinding: GalleroSdkFragmentCameraBinding
): Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        // The mapping is inverted: true gives GONE and false gives VISIBLE. A missing or
        // non-Boolean entry makes the cast throw.
        binding.multiPageBtn.visibility = if (fragment.cameraConfiguration[params.key] as Boolean) View.GONE else View.VISIBLE
    }
}
