/*
 * Sets up the text data scanner screen. It creates the view, the recognizer and the presenter,
 * applies each configuration param from the launching Intent to them, and only then starts the
 * camera.
 */
package io.gallero.sdk.ui.view.generictext

import android.os.Bundle
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.view.base.CameraScreenActivity
import io.gallero.sdk.ui.view.base.screenConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationHelper
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationParams
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

/**
 * The text data scanner screen. It ends with RESULT_OK and the accepted text under [EXTRA_TEXT], or
 * RESULT_CANCELED.
 */
class TextDataScannerActivity : CameraScreenActivity() {

    /**
     * Readable from outside but set only in onCreate, so neither view nor presenter may be used
     * before it runs.
     */
    lateinit var scannerView: TextDataScannerView
        private set
    lateinit var presenter: TextDataScannerPresenter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scannerView = TextDataScannerView(this)
        setContentView(scannerView)
        // One recognizer instance goes to both the presenter and the configuration helper, so
        // configured settings reach the recognizer that reads the frames.
        val recognizer = GenericTextRecognizer()
        presenter = TextDataScannerPresenter(screenNavigator, CheckCameraPermissionUseCase(this), recognizer)
        val helper = TextDataScannerConfigurationHelper()
        helper.setConfiguration(intent.screenConfiguration())
        // Every param is passed to the helper in the enum's declaration order.
        TextDataScannerConfigurationParams.values().forEach {
            helper.applyConfigurationValue(it, presenter, scannerView, recognizer, this)
        }
        runCamera(scannerView, presenter)
    }

    companion object {
        const val EXTRA_TEXT = "io.gallero.sdk.ui.TEXT"
    }
}
