package io.gallero.sdk.ui.view.barcode

import android.media.MediaPlayer
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.base.ScreenNavigator
import io.gallero.sdk.ui.view.base.screenConfiguration
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

/**
 * The barcode scanner screen. It ends with RESULT_OK and the scanned barcodes (an ArrayList of
 * BarcodeItem under [EXTRA_BARCODES]), or RESULT_CANCELED.
 */
class BarcodeScannerActivity : FragmentActivity(), Navigable {

    private val screenNavigator = ScreenNavigator()
    private val helper = BarcodeCameraConfigurationHelper()
    private val navigator = object : Navigator {
        override fun navigate(event: Any): Boolean {
            if (event != "NAVIGATE_PLAY_BEEP") return screenNavigator.navigate(event)
            if (helper.playSuccessBeep) {
                MediaPlayer.create(this@BarcodeScannerActivity, R.raw.bleep)?.apply {
                    setOnCompletionListener { it.release() }
                    start()
                }
            }
            return true
        }
    }
    lateinit var cameraView: BarcodeCameraView
        private set
    lateinit var presenter: BarcodeCameraPresenter
        private set

    override fun getNavigator(): Navigator = navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cameraView = BarcodeCameraView(this)
        setContentView(cameraView)
        screenNavigator.bind(this)
        presenter = BarcodeCameraPresenter(navigator, CheckCameraPermissionUseCase(this))
        helper.setConfiguration(intent.screenConfiguration())
        BarcodeScannerConfigurationParams.values().forEach { helper.applyConfigurationValue(it, presenter, cameraView, this) }
    }

    override fun onResume() {
        super.onResume()
        presenter.resume(cameraView)
    }

    override fun onPause() {
        presenter.pause()
        super.onPause()
    }

    override fun onDestroy() {
        screenNavigator.unbind()
        super.onDestroy()
    }

    @Deprecated("Still the permission answer's entry point on the activity version in use")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != ScreenNavigator.PERMISSIONS_REQUEST_CAMERA) return
        if (ScreenNavigator.cameraGranted(requestCode, permissions, grantResults)) {
            presenter.cameraPermissionGranted()
        } else {
            presenter.cameraPermissionDenied()
        }
    }

    companion object {
        const val EXTRA_BARCODES = "io.gallero.sdk.ui.BARCODES"
    }
}
