/*
 * Hands the configured image filter type from the fragment's camera configuration to the camera
 * presenter each time this function is invoked.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyImageFilterLambda(
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
  /**
   * Unlike the view-setting lambdas, this goes through cameraPresenter rather than a view binding.
   * The argument is ignored, and the entry must be an ImageFilterType or the cast throws.
   */
  override operator fun invoke(receiver: Any) {
    fragment.cameraPresenter.setImageFilterType(fragment.cameraConfiguration[params.key] as ImageFilterType)
  }
}
