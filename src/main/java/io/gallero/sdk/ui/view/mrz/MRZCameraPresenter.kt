package io.gallero.sdk.ui.view.mrz

import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrzscanner.MRZRecognitionResult
import io.gallero.sdk.ui.camera.CameraScreenPresenter
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

/**
 * The MRZ camera's logic: the camera flow of [CameraScreenPresenter]; a recognized MRZ is
 * navigated on, to open the passport's chip.
 */
class MRZCameraPresenter(navigator: Navigator, checkCameraPermissionUseCase: CheckCameraPermissionUseCase) :
    CameraScreenPresenter(navigator, checkCameraPermissionUseCase), IMRZCameraView.Listener {

    // The camera device takes the flash once it is open.
    override fun onCameraOpened() {
        view?.setFlash(flashEnabled)
    }

    override fun mrzCodeScanned(result: FrameHandlerResult<*, *>) {
        val mrz = (result as? FrameHandlerResult.Success<*>)?.value as? MRZRecognitionResult ?: return
        navigator.navigate(mrz)
    }
}
