/*
 * Forwards the Boolean stored in the fragment's cameraConfiguration under params.key to the
 * presenter's multi-page switch.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding

internal class ApplyMultiPageEnabledLambda(
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : (Any) -> Unit {

    override fun invoke(receiver: Any) {
        // Unlike the auto-snap setting, both true and false are passed on, so a false entry
        // actively turns multi-page mode off.
        fragment.cameraPresenter
            .setMultiPageEnabled(fragment.cameraConfiguration[params.key] as Boolean)
    }
}
