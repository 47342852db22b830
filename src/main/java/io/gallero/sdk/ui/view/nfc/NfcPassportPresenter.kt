package io.gallero.sdk.ui.view.nfc

import android.content.Intent
import io.gallero.sdk.mrzscanner.MRZRecognitionResult
import io.gallero.sdk.nfc.NfcPassportReader
import io.gallero.sdk.nfc.PassportData
import io.gallero.sdk.ui.utils.navigator.Navigator

/**
 * The chip reading's logic: reads the passport's chip with the scanned MRZ and shows each step;
 * a failure offers a retry. The data read ends the screen, after the photo went to the save
 * callback while saving is allowed.
 */
class NfcPassportPresenter(private val navigator: Navigator, private val reader: NfcPassportReader) :
    NfcPassportView.Listener, NfcPassportReader.Listener {

    var isSavePhotoImageAllowed = false
    var photoSaveCallback: PassportPhotoSaveCallback? = null

    private lateinit var view: NfcPassportView
    private lateinit var mrz: MRZRecognitionResult

    fun start(view: NfcPassportView, mrz: MRZRecognitionResult) {
        this.view = view
        this.mrz = mrz
        view.listener = this
        onRetryClicked()
    }

    override fun onRetryClicked() {
        view.show(view.configuration.downloadDataTitle)
        reader.read(mrz, this)
    }

    override fun onCancelClicked() {
        navigator.navigate("NAVIGATE_CANCEL_SNAPPING")
    }

    override fun onProgress(percent: Int) = view.show(view.configuration.downloadingDataTitle, percent)

    override fun onError(error: NfcPassportReader.Error) = with(view.configuration) {
        view.show(when (error) {
            NfcPassportReader.Error.NFC_DISABLED -> chipDisabledErrorTitle
            NfcPassportReader.Error.NO_CHIP -> noChipErrorTitle
            NfcPassportReader.Error.AUTHENTICATION_FAILED -> authErrorTitle
            NfcPassportReader.Error.CONNECTION_LOST -> downloadErrorTitle
        }, error = true)
    }

    override fun onRead(data: PassportData) {
        if (isSavePhotoImageAllowed) data.photo?.let { photoSaveCallback?.savePhoto(view.context, it) }
        navigator.navigate(Intent().putExtra(EXTRA_PASSPORT_DATA, data))
    }
}
