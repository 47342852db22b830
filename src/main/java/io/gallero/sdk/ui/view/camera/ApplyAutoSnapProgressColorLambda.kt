/*
 * Copies the auto-snap progress stroke color from the fragment's camera configuration onto the
 * polygon view each time this function is invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyAutoSnapProgressColorLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
  /**
   * The argument is ignored, and the color is read under params.key at call time. The Int cast
   * throws if that entry is null or holds another type.
   */
  override operator fun invoke(receiver: Any) {
    binding.polygonView.autoSnappingProgressStrokeColor = fragment.cameraConfiguration[params.key] as Int
  }
}
