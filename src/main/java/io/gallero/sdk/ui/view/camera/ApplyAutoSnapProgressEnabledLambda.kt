/*
 * Copies the configured on/off flag for the auto-snap progress indicator from the fragment's
 * camera configuration onto the polygon view when invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyAutoSnapProgressEnabledLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
  /**
   * The argument is ignored, and the value is read fresh on every call. A null or non-Boolean
   * entry under params.key makes the cast throw.
   */
  override operator fun invoke(receiver: Any) {
    binding.polygonView.isAutoSnapProgressEnabled = fragment.cameraConfiguration[params.key] as Boolean
  }
}
