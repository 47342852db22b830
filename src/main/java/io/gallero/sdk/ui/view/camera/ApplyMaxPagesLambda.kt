/*
 * Hands the Int stored in the fragment's cameraConfiguration under params.key to the presenter as
 * its maximum number of pages.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

internal class ApplyMaxPagesLambda(
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : (Any) -> Unit {

    override fun invoke(receiver: Any) {
        // The entry must be a boxed Int. A Long or Float fails the cast instead of being
        // converted.
        fragment.cameraPresenter
            .setMaxNumberOfPages(fragment.cameraConfiguration[params.key] as Int)
    }
}
