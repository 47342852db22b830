package io.gallero.sdk.ui.view.generictext

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.view.base.ScreenNavigator
import io.gallero.sdk.ui.view.base.screenConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationHelper
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationParams
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

/**
 * The text data scanner screen. It ends with RESULT_OK and the accepted text under [EXTRA_TEXT], or
 * RESULT_CANCELED.
 */
class TextDataScannerActivity : FragmentActivity() {

    private val navigator = ScreenNavigator()
    lateinit var scannerView: TextDataScannerView
        private set
    lateinit var presenter: TextDataScannerPresenter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scannerView = TextDataScannerView(this)
        setContentView(scannerView)
        val recognizer = GenericTextRecognizer()
        presenter = TextDataScannerPresenter(navigator, CheckCameraPermissionUseCase(this), recognizer)
        val helper = TextDataScannerConfigurationHelper()
        helper.setConfiguration(intent.screenConfiguration())
        TextDataScannerConfigurationParams.values().forEach {
            helper.applyConfigurationValue(it, presenter, scannerView, recognizer, this)
        }
    }

    override fun onResume() {
        super.onResume()
        navigator.bind(this)
        presenter.resume(scannerView)
    }

    override fun onPause() {
        presenter.pause()
        navigator.unbind()
        super.onPause()
    }

    @Deprecated("Still the permission answer's entry point on the fragment version in use")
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
        const val EXTRA_TEXT = "io.gallero.sdk.ui.TEXT"
    }
}
