package io.gallero.sdk.ui.view.nfc

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.view.isVisible
import io.gallero.sdk.mrzscanner.MRZRecognitionResult
import io.gallero.sdk.nfc.NfcPassportReader
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.base.CameraScreenActivity
import io.gallero.sdk.ui.view.base.screenConfiguration
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import io.gallero.sdk.ui.view.mrz.MRZCameraPresenter
import io.gallero.sdk.ui.view.mrz.MRZCameraView

/** The result Intent's extra: the [io.gallero.sdk.nfc.PassportData] read from the chip. */
const val EXTRA_PASSPORT_DATA = "io.gallero.sdk.ui.nfc.PASSPORT_DATA"

/**
 * The NFC passport reader screen: the camera scans the passport's MRZ, then the chip is read with
 * it. It ends with RESULT_OK and the chip's data under [EXTRA_PASSPORT_DATA], or RESULT_CANCELED.
 */
class NfcPassportScannerActivity : CameraScreenActivity() {

    // A scanned MRZ moves on to the chip; the other events go to the screen navigator.
    private val navigator = object : Navigator {
        override fun navigate(event: Any): Boolean {
            if (event !is MRZRecognitionResult) return screenNavigator.navigate(event)
            readChip(event)
            return true
        }
    }
    private val helper = NfcPassportConfigHelper()

    lateinit var mrzCameraView: MRZCameraView
        private set
    lateinit var nfcPassportView: NfcPassportView
        private set
    lateinit var mrzCameraPresenter: MRZCameraPresenter
        private set
    lateinit var nfcPassportPresenter: NfcPassportPresenter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mrzCameraView = MRZCameraView(this)
        nfcPassportView = NfcPassportView(this).apply { isVisible = false }
        setContentView(FrameLayout(this).apply {
            addView(mrzCameraView)
            addView(nfcPassportView)
        })
        mrzCameraPresenter = MRZCameraPresenter(navigator, CheckCameraPermissionUseCase(this))
        nfcPassportPresenter = NfcPassportPresenter(navigator, NfcPassportReader.of(this))
        helper.setConfiguration(intent.screenConfiguration())
        helper.applyConfiguration(mrzCameraPresenter, nfcPassportPresenter, mrzCameraView, nfcPassportView, this)
        nfcPassportPresenter.photoSaveCallback = helper.getPassportPhotoSaveCallbackClass()?.getDeclaredConstructor()?.newInstance()
        runCamera(mrzCameraView, mrzCameraPresenter)
    }

    private fun readChip(mrz: MRZRecognitionResult) {
        if (helper.playSuccessBeep) playBeep()
        mrzCameraPresenter.pause()
        mrzCameraView.isVisible = false
        nfcPassportView.isVisible = true
        nfcPassportPresenter.start(nfcPassportView, mrz)
    }
}
