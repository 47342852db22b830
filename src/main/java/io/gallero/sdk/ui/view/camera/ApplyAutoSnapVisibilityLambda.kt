/*
 * When the Boolean under params.key is true, switches the camera screen to automatic capture. It
 * hides the shutter, removes the auto-snap toggle and tells the presenter to enable auto snapping.
 */
package io.gallero.sdk.ui.view.camera

import android.view.View
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

internal class ApplyAutoSnapVisibilityLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : (Any) -> Unit {

    override fun invoke(receiver: Any) {
        // A false value changes nothing, so the shutter, the toggle and the presenter keep
        // whatever state they already had.
        if (fragment.cameraConfiguration[params.key] as Boolean) {
            cameraBinding.cameraView.setShutterButtonHidden(true)
            binding.autoSnapBtn.visibility = View.GONE
            fragment.cameraPresenter.setAutoSnappingEnabled(true)
        }
    }
}
