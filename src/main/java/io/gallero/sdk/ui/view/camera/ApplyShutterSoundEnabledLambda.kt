/*
 * Ignores its argument and forwards the Boolean stored under params.key in the fragment's
 * cameraConfiguration to the camera presenter.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyShutterSoundEnabledLambda(
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
    override fun invoke(shutterSoundEnabled: Any) {
        // The cast throws if the value is null or not a Boolean.
        fragment.cameraPresenter.setShutterSoundEnabled(fragment.cameraConfiguration[params.key] as Boolean)
    }

}
