package io.gallero.sdk.ui.view.generictext

import android.content.Intent
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.camera.CameraScreenPresenter
import io.gallero.sdk.ui.camera.FinderCameraView
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

/**
 * The text data scanner's logic: the camera flow, and the preview frames handed to the recognizer.
 * The words of each read frame are outlined; the accepted text ends the screen.
 */
class TextDataScannerPresenter(
        navigator: Navigator,
        checkCameraPermissionUseCase: CheckCameraPermissionUseCase,
        private val recognizer: GenericTextRecognizer
) : CameraScreenPresenter(navigator, checkCameraPermissionUseCase), FrameHandler {

    override fun resume(view: FinderCameraView) {
        super.resume(view)
        view.cameraBinding.galleroCameraView.addFrameHandler(this)
    }

    override fun pause() {
        view?.cameraBinding?.galleroCameraView?.removeFrameHandler(this)
        super.pause()
    }

    override fun handle(frame: PreviewFrame): Boolean {
        val result = recognizer.recognize(frame)
        (view as? TextDataScannerView)?.cameraBinding?.wordboxPreview?.wordBoxes = result?.wordBoxes.orEmpty()
        if (result?.accepted == true) {
            navigator.navigate(Intent().putExtra(TextDataScannerActivity.EXTRA_TEXT, result.text))
        }
        return result != null
    }
}
