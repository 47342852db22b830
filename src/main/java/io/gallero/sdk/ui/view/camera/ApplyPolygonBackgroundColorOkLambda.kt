/*
 * Ignores its argument and copies the Int colour stored under params.key in the fragment's
 * cameraConfiguration into the polygon view's fillColorOK property.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyPolygonBackgroundColorOkLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
  override operator fun invoke(receiver: Any) {
    // The cast throws when the lookup returns null or a non-Int, so the key must be filled before
    // invoking.
    binding.polygonView.fillColorOK = fragment.cameraConfiguration[params.key] as Int
  }
}
