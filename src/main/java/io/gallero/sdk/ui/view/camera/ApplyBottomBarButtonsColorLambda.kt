/*
 * Ignores its argument, reads one Int colour from the fragment's cameraConfiguration and applies
 * it to the save and cancel buttons and to the camera permission screen's description, enable
 * button and icon.
 */
package io.gallero.sdk.ui.view.camera

import android.graphics.PorterDuff
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyBottomBarButtonsColorLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
    override fun invoke(color: Any) {
        // The colour is read and cast once, then reused for every view, so the cast throws before
        // any view changes if the value is missing or not an Int.
        val buttonsColor = fragment.cameraConfiguration[params.key] as Int
        binding.saveBtn.setTextColor(buttonsColor)
        // compoundDrawables holds four slots (start, top, end, bottom); empty slots are null, so
        // the safe call skips them, and SRC_IN replaces each icon's colour while keeping its
        // shape.
        binding.saveBtn.compoundDrawables.forEach { drawable ->
            drawable?.setColorFilter(buttonsColor, PorterDuff.Mode.SRC_IN)
        }

        binding.cancelBtn.setTextColor(buttonsColor)
        cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.setTextColor(buttonsColor)
        cameraBinding.cameraView.permissionBinding.enableCameraBtn.setTextColor(buttonsColor)
        // The icon is tinted with a colour filter because it is an image, not text.
        cameraBinding.cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(buttonsColor)
    }

}
