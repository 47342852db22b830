package io.gallero.sdk.ui.view.licenseplate

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.view.base.ScreenNavigator
import io.gallero.sdk.ui.view.base.screenConfiguration
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfigurationHelper
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfigurationParams
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig

/** The result Intent's extra: the confirmed [io.gallero.sdk.licenseplate.LicensePlateScannerResult]. */
const val EXTRA_LICENSE_PLATE_RESULT = "io.gallero.sdk.ui.licenseplate.RESULT"

/**
 * The licence plate scanner screen. It ends with RESULT_OK and the confirmed plate under
 * [EXTRA_LICENSE_PLATE_RESULT], or RESULT_CANCELED.
 */
class LicensePlateScannerActivity : FragmentActivity() {

    private val navigator = ScreenNavigator()

    lateinit var scannerView: LicensePlateScannerView
        private set

    lateinit var presenter: LicensePlateScannerPresenter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigator.bind(this)
        scannerView = LicensePlateScannerView(this)
        setContentView(scannerView)
        presenter = LicensePlateScannerPresenter(navigator, CheckCameraPermissionUseCase(this))
        val scanner = LicensePlateScanner()
        val dialogConfig = LicensePlateDialogConfig()
        scannerView.licensePlateScanner = scanner
        scannerView.dialogConfig = dialogConfig
        val helper = LicensePlateScannerConfigurationHelper()
        helper.setConfiguration(intent.screenConfiguration())
        LicensePlateScannerConfigurationParams.entries.forEach {
            helper.applyConfigurationValue(it, presenter, scannerView, scanner, dialogConfig, this)
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.resume(scannerView)
    }

    override fun onPause() {
        presenter.pause()
        super.onPause()
    }

    override fun onDestroy() {
        navigator.unbind()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == ScreenNavigator.PERMISSIONS_REQUEST_CAMERA) {
            scannerView.cameraPermissionResult(ScreenNavigator.cameraGranted(requestCode, permissions, grantResults))
        }
    }
}
