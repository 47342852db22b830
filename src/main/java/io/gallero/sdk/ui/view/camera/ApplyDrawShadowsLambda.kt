/*
 * Copies the configured shadow-drawing flag from the fragment's camera configuration onto the
 * polygon view each time this function is invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyDrawShadowsLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
  /**
   * The receiver is ignored, and the current value under params.key is used. A null or non-Boolean
   * entry makes the cast throw instead of leaving the old setting.
   */
  override operator fun invoke(receiver: Any) {
    binding.polygonView.isDrawShadows = fragment.cameraConfiguration[params.key] as Boolean
  }
}
