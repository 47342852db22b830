package io.gallero.sdk.ui.view.licenseplate

import android.content.Intent
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScannerResult
import io.gallero.sdk.ui.camera.CameraScreenPresenter
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

/**
 * The licence plate scanner's logic: the camera flow of [CameraScreenPresenter], and a scanned
 * plate shown for confirmation; confirming ends the screen with it.
 */
class LicensePlateScannerPresenter(navigator: Navigator, checkCameraPermissionUseCase: CheckCameraPermissionUseCase) :
    CameraScreenPresenter(navigator, checkCameraPermissionUseCase), ILicensePlateScannerView.Listener {

    override fun licensePlateScanned(result: FrameHandlerResult<*, *>) {
        val plate = (result as? FrameHandlerResult.Success<*>)?.value as? LicensePlateScannerResult ?: return
        (view as? ILicensePlateScannerView)?.showConfirmationDialog(plate) {
            navigator.navigate(Intent().putExtra(EXTRA_LICENSE_PLATE_RESULT, plate))
        }
    }
}
