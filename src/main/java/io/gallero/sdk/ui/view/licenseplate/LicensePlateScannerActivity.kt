/*
 * Builds the licence plate screen in onCreate: the scanner view becomes the content, and the
 * presenter gets the base screen navigator and a camera permission check, alongside the scanner
 * and the dialog settings. The intent's screen configuration is then applied to those objects, one
 * parameter per LicensePlateScannerConfigurationParams entry in declaration order. The camera
 * starts only after that.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.os.Bundle
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.view.base.CameraScreenActivity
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
class LicensePlateScannerActivity : CameraScreenActivity() {

    /**
     * Readable from outside and set only in onCreate; as it is lateinit, reading it before
     * onCreate throws.
     */
    lateinit var scannerView: LicensePlateScannerView
        private set

    lateinit var presenter: LicensePlateScannerPresenter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scannerView = LicensePlateScannerView(this)
        setContentView(scannerView)
        presenter = LicensePlateScannerPresenter(screenNavigator, CheckCameraPermissionUseCase(this))
        val scanner = LicensePlateScanner()
        val dialogConfig = LicensePlateDialogConfig()
        // The view uses the scanner on every frame and the dialog settings on every confirmation,
        // so both are set before the camera runs.
        scannerView.licensePlateScanner = scanner
        scannerView.dialogConfig = dialogConfig
        val helper = LicensePlateScannerConfigurationHelper()
        // The configuration has to be on the helper before any single value is applied below.
        helper.setConfiguration(intent.screenConfiguration())
        LicensePlateScannerConfigurationParams.entries.forEach {
            helper.applyConfigurationValue(it, presenter, scannerView, scanner, dialogConfig, this)
        }
        runCamera(scannerView, presenter)
    }
}
