/*
 * Ignores its argument and paints one configured colour on two views: the camera view's bottom
 * toolbar and the camera permission view.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyBottomBarBackgroundColorLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
    override fun invoke(color: Any) {

        // The same key is read twice, once for each view; both casts throw if the stored value is
        // missing or not an Int.
        binding.cameraBottomToolbar.setBackgroundColor(fragment.cameraConfiguration[params.key] as Int)
        // Giving the permission view the toolbar colour keeps the screen shown while camera access
        // is missing visually matched to the bottom bar.
        cameraBinding.cameraView.permissionBinding.cameraPermissionView.setBackgroundColor(
            fragment.cameraConfiguration[params.key] as Int
        )
    }

}
