/*
 * Ignores its argument and passes the Int colour stored under params.key in the fragment's
 * cameraConfiguration to the shutter button's auto inner colour setter.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyShutterButtonAutoInnerColorLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
  override operator fun invoke(receiver: Any) {
    // The lookup result must be a non-null Int; anything else makes the cast throw before the
    // button is touched.
    binding.shutterBtn.setShutterButtonAutoInnerColor(fragment.cameraConfiguration[params.key] as Int)
  }
}
