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
        val c = fragment.cameraConfiguration[params.key] as Int
        binding.saveBtn.setTextColor(c)
        // SRC_IN fills each icon with the color but keeps its alpha shape. Empty drawable slots
        // are null, hence the safe call.
        binding.saveBtn.compoundDrawables.map { drawable ->
            drawable?.setColorFilter(c, PorterDuff.Mode.SRC_IN)
        }

        binding.cancelBtn.setTextColor(c)
        // The permission screen's description, button and icon reuse the save and cancel color.
        cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.setTextColor(
            c
        )
        cameraBinding.cameraView.permissionBinding.enableCameraBtn.setTextColor(c)
        cameraBinding.cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(c)
    }

}
