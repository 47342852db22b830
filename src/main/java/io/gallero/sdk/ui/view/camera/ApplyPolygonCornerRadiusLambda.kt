/*
 * Copies the configured polygon corner radius from the fragment's camera configuration onto the
 * polygon view each time this function is invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyPolygonCornerRadiusLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
  /**
   * The argument is ignored. The stored value must be an Int, so a Float or Double radius such as
   * 8.0 makes the cast throw instead of rounding.
   */
  override operator fun invoke(receiver: Any) {
    binding.polygonView.cornerRadius = fragment.cameraConfiguration[params.key] as Int
  }
}
