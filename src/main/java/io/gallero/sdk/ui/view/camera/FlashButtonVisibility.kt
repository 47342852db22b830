/*
 * Decides whether the flash button is visible by combining a Boolean from the fragment's camera
 * configuration, read under params.key, with the device's flash support reported by the package
 * manager.
 */
package io.gallero.sdk.ui.view.camera

import android.content.pm.PackageManager
import android.view.View
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class FlashButtonVisibility( private val binding: GalleroSdkCameraViewBinding,
                             private val params: DocumentScannerConfigurationParams,
                             private val fragment: CameraFragment,
                             private val cameraBinding: GalleroSdkFragmentCameraBinding
): Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        // Because && short-circuits, the package manager is asked about the flash only when the
        // configuration value is false. A missing or non-Boolean value throws before that check
        // runs.
        with(binding) {
            // Shown only when not hidden by the configuration and the device has a flash
            val flashButtonIsAvailable = !(fragment.cameraConfiguration[params.key] as Boolean) && flashBtn.context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            // For example, false on a device without a flash still gives GONE.
            flashBtn.visibility = if (flashButtonIsAvailable) View.VISIBLE else View.GONE
        }
    }
}
