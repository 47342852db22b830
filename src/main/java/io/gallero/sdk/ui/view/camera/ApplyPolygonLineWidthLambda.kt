/*
 * Ignores its argument and copies the Int stored under params.key in the fragment's
 * cameraConfiguration into the polygon view's strokeWidth.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyPolygonLineWidthLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
  override operator fun invoke(receiver: Any) {
    // The value goes in exactly as stored, without unit conversion, and the cast throws if it is
    // missing or not an Int.
    binding.polygonView.strokeWidth = fragment.cameraConfiguration[params.key] as Int
  }
}
