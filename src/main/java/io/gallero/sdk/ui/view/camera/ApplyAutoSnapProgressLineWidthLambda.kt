/*
 * Ignores the value it is invoked with, reads the Int stored under params.key in the fragment's
 * cameraConfiguration and sets it as the polygon view's auto-snapping progress stroke width.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyAutoSnapProgressLineWidthLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
  override operator fun invoke(receiver: Any) {
    // The cast throws if the lookup returns null or a non-Int value, so the configuration must
    // already hold an Int under this key.
    binding.polygonView.autoSnappingProgressStrokeWidth =
        fragment.cameraConfiguration[params.key] as Int
  }
}
