/*
 * Applies one configured colour to two views: it tints the progress spinner's indeterminate
 * drawable with SRC_IN and sets the polygon's OK stroke colour, both read from the fragment's
 * configuration under params.key.
 */
package io.gallero.sdk.ui.view.camera

import android.graphics.PorterDuff
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyPolygonColorOkLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
  override operator fun invoke(receiver: Any) {
    // The cast runs before the tint is applied, so a missing or non-Int entry throws and neither
    // view changes.
    binding.progressView.indeterminateDrawable.setColorFilter(
        fragment.cameraConfiguration[params.key] as Int,
        PorterDuff.Mode.SRC_IN)
    // Same key as the spinner above, so both always share one colour.
    binding.polygonView.strokeColorOK = fragment.cameraConfiguration[params.key] as Int
  }
}
