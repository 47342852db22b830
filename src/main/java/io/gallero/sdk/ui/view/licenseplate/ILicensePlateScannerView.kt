package io.gallero.sdk.ui.view.licenseplate

import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScannerResult
import io.gallero.sdk.ui.camera.CameraListener

interface ILicensePlateScannerView {

    /** Shows [result] for confirmation; scanning waits until the user confirms or retries. */
    fun showConfirmationDialog(result: LicensePlateScannerResult, onConfirm: () -> Unit)

    /** The view's events: the camera's, and a plate that enough frames agree on. */
    interface Listener : CameraListener {
        fun licensePlateScanned(result: FrameHandlerResult<*, *>)
    }
}
