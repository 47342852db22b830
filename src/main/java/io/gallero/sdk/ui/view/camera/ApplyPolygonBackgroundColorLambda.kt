/*
 * Copies the configured polygon fill color from the fragment's camera configuration onto the
 * polygon view each time this function is invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyPolygonBackgroundColorLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
  /**
   * The receiver is ignored, and the color is read under params.key at call time. A null or
   * non-Int entry makes the cast throw, leaving fillColor unchanged.
   */
  override operator fun invoke(receiver: Any) {
    binding.polygonView.fillColor = fragment.cameraConfiguration[params.key] as Int
  }
}
