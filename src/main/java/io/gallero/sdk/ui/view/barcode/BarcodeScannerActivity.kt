/*
 * Builds the barcode camera view and its presenter by hand, applies each configuration param from
 * the launching Intent, then hands both to the base class's camera lifecycle.
 */
package io.gallero.sdk.ui.view.barcode

import android.os.Bundle
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.base.CameraScreenActivity
import io.gallero.sdk.ui.view.base.screenConfiguration
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

/**
 * The barcode scanner screen. It ends with RESULT_OK and the scanned barcodes (an ArrayList of
 * BarcodeItem under [EXTRA_BARCODES]), or RESULT_CANCELED.
 */
class BarcodeScannerActivity : CameraScreenActivity(), Navigable {

    private val helper = BarcodeCameraConfigurationHelper()
    private val navigator = object : Navigator {
        override fun navigate(event: Any): Boolean {
            // The beep event is handled here because playing sound needs the activity; every other
            // event, including result Intents and cancel, goes to the screen navigator.
            if (event != "NAVIGATE_PLAY_BEEP") return screenNavigator.navigate(event)
            // Returns true even when the beep is turned off, so the presenter sees the event as
            // handled.
            if (helper.playSuccessBeep) playBeep()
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
        presenter = BarcodeCameraPresenter(navigator, CheckCameraPermissionUseCase(this))
        helper.setConfiguration(intent.screenConfiguration())
        BarcodeScannerConfigurationParams.values().forEach { helper.applyConfigurationValue(it, presenter, cameraView, this) }
        // Must run after the presenter is created: the base class's onResume reads the lateinit
        // fields that this call sets, and it throws if the call never happened.
        runCamera(cameraView, presenter)
    }

    companion object {
        const val EXTRA_BARCODES = "io.gallero.sdk.ui.BARCODES"
    }
}
