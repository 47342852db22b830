/*
 * Passes the configured outer color for the shutter button's automatic mode from the fragment's
 * camera configuration to the button when invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyShutterButtonAutoOuterColorLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
  /**
   * The receiver is ignored, and the color is looked up under params.key on every call. The cast
   * throws if that entry is null or not an Int.
   */
  override operator fun invoke(receiver: Any) {
    binding.shutterBtn.setShutterButtonAutoOuterColor(fragment.cameraConfiguration[params.key] as Int)
  }
}
