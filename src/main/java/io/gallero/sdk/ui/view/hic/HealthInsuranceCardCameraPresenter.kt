package io.gallero.sdk.ui.view.hic

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.camera.CameraScreenPresenter
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import javax.inject.Inject

/**
 * The health insurance card scanner's logic: the licence check on resume, then the camera flow of
 * every finder screen; a read card is navigated as the screen's result.
 */
class HealthInsuranceCardCameraPresenter @Inject constructor(
    navigator: Navigator,
    checkCameraPermissionUseCase: CheckCameraPermissionUseCase
) : CameraScreenPresenter(navigator, checkCameraPermissionUseCase), IHealthInsuranceCardCameraView.Listener {

    /** With an invalid licence the screen is cancelled and the camera stays closed. */
    override fun cameraAllowed(): Boolean = GalleroSDK(view.context).licenseInfo.isValid
        .also { if (!it) navigator.navigate("NAVIGATE_CANCEL_LICENSE_INVALID") }

    override fun onCameraOpened() {
        // the flash state is on the view since resume
    }

    override fun healthInsuranceCardScanned(result: FrameHandlerResult<*, *>) {
        (result as? FrameHandlerResult.Success<*>)?.value?.let { navigator.navigate(it) }
    }
}
