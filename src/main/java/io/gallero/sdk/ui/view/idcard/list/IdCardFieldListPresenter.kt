/*
 * Presenter of the ID card field list. Fields are kept in an insertion-ordered map by field type,
 * and the scanned side types in a set. Progress is derived from both, and the fields are redrawn
 * with it after every change. resume and pause attach and detach the view; while detached, scans
 * are still collected. Submit navigates an Intent that carries the fields as an ArrayList.
 */
package io.gallero.sdk.ui.view.idcard.list

import android.content.Intent
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.idcardscanner.IdScanResult.DocumentType
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.base.fields.FieldListView
import io.gallero.sdk.ui.view.base.fields.FieldListView.Progress
import io.gallero.sdk.ui.view.idcard.EXTRA_ID_CARD_FIELDS

/**
 * Collects the fields of the scanned sides until the card is whole (an ID card's accepted sides, or
 * a passport, which replaces the sides read before it), then takes no more until cleared. Submit
 * ends the screen with the fields.
 */
class IdCardFieldListPresenter(private val navigator: Navigator) : FieldListView.Listener {

    /**
     * Both start false, so photo and signature fields are dropped unless enabled.
     */
    var savePhotoImageAllowed = false
    var saveSignatureImageAllowed = false
    var acceptedDocumentTypes: List<DocumentType> = DocumentType.values().toList()

    /**
     * A later side's field of the same type replaces the value but keeps its first position.
     */
    private val fields = LinkedHashMap<IdScanResult.Field.Type, IdScanResult.Field>()
    private val scanned = mutableSetOf<DocumentType>()
    private var view: IdCardFieldListView? = null

    fun resume(view: IdCardFieldListView) {
        this.view = view
        view.addListener(this)
        show()
    }

    fun pause() {
        view?.removeListener(this)
        view = null
    }

    fun onIdCardScanned(result: IdScanResult) {
        if (progress() == Progress.SCANNED_EVERYTHING) return
        // A scanned passport makes progress complete, so once a passport is in, no later scan gets
        // past the guard above.
        if (result.documentType == DocumentType.Passport) clear()
        scanned += result.documentType
        result.fields.filter {
            when (it.type) {
                IdScanResult.Field.Type.Photo -> savePhotoImageAllowed
                IdScanResult.Field.Type.Signature -> saveSignatureImageAllowed
                else -> true
            }
        }.associateByTo(fields) { it.type }
        show()
    }

    override fun clearClick() {
        clear()
        show()
    }

    override fun submitButtonClick() {
        navigator.navigate(Intent().putExtra(EXTRA_ID_CARD_FIELDS, ArrayList(fields.values)))
    }

    /**
     * A side counts as missing only if it is accepted. For example, with only IdCardFront accepted
     * and scanned, neither side is missing, so the card is complete.
     */
    private fun missing(side: DocumentType) = side in acceptedDocumentTypes && side !in scanned

    /**
     * The back is asked for before the front. With both sides accepted, a scanned front gives
     * SCAN_BACK_SIDE and a scanned back gives SCAN_FRONT_SIDE.
     */
    private fun progress() = when {
        scanned.isEmpty() -> null
        DocumentType.Passport in scanned -> Progress.SCANNED_EVERYTHING
        missing(DocumentType.IdCardBack) -> Progress.SCAN_BACK_SIDE
        missing(DocumentType.IdCardFront) -> Progress.SCAN_FRONT_SIDE
        else -> Progress.SCANNED_EVERYTHING
    }

    private fun clear() {
        fields.clear()
        scanned.clear()
    }

    private fun show() {
        // Skipped while no view is attached.
        view?.showFields(fields.values, progress())
    }
}
