package io.gallero.sdk.ui.view.barcode

import android.content.Intent
import android.os.Handler
import android.os.Looper
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui.camera.CameraScreenPresenter
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import javax.inject.Inject

/**
 * The barcode scanner's presenter: the shared camera flow, then the first barcodes found play the
 * success beep and end the screen with them, each with the camera's picture when CAPTURED_IMAGE
 * asks for it. With an auto-cancel timeout, a camera that finds nothing in that many seconds
 * cancels the screen.
 */
class BarcodeCameraPresenter @Inject constructor(
    navigator: Navigator,
    checkCameraPermissionUseCase: CheckCameraPermissionUseCase
) : CameraScreenPresenter(navigator, checkCameraPermissionUseCase), BarcodeCameraView.Listener {

    private val handler = Handler(Looper.getMainLooper())
    private val autoCancel = Runnable {
        finished = true
        onCancelClicked()
    }
    private var imageGenerationType = BarcodeImageGenerationType.NONE
    private var autoCancelTimeout = 0
    private var finished = false

    fun setBarcodeImageGenerationType(type: BarcodeImageGenerationType) {
        imageGenerationType = type
    }

    /** Seconds; 0 never cancels. */
    fun setAutoCancelTimeout(seconds: Int) {
        autoCancelTimeout = seconds
    }

    override fun cameraPermissionGranted() {
        super.cameraPermissionGranted()
        handler.removeCallbacks(autoCancel)
        if (view != null && autoCancelTimeout > 0) {
            handler.postDelayed(autoCancel, autoCancelTimeout * 1000L)
        }
    }

    override fun pause() {
        handler.removeCallbacks(autoCancel)
        super.pause()
    }

    override fun barcodesDetected(barcodes: List<BarcodeItem>) {
        if (finished) return
        finished = true
        handler.removeCallbacks(autoCancel)
        navigator.navigate("NAVIGATE_PLAY_BEEP")
        val camera = view?.cameraBinding?.galleroCameraView
        if (imageGenerationType == BarcodeImageGenerationType.CAPTURED_IMAGE && camera != null) {
            camera.takePicture { jpeg, _ -> finish(barcodes.map { BarcodeItem(it.format, it.text, jpeg) }) }
        } else {
            finish(barcodes)
        }
    }

    private fun finish(barcodes: List<BarcodeItem>) {
        navigator.navigate(Intent().putExtra(BarcodeScannerActivity.EXTRA_BARCODES, ArrayList(barcodes)))
    }
}
