/*
 * Presenter behind the generic document field list: each scanned side's fields are merged into one
 * insertion-ordered map keyed by field name, and the side types are kept in scan order so progress
 * can be derived from the accepted types of the last side's document. Scanning a side of another
 * document first drops everything collected. Once every accepted side is in, further scans are
 * ignored until Clear. attach must run before any scan or click, because show() reads the lateinit
 * view.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.content.Intent
import io.gallero.genericdocument.entity.*
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.base.fields.FieldListView.Progress
import io.gallero.sdk.ui.view.genericdocument.EXTRA_GENERIC_DOCUMENT_FIELDS

/**
 * Collects the fields of the scanned sides until the accepted sides are all in; another document
 * replaces the sides read before it. Submit returns the fields.
 */
class GenericDocumentFieldListPresenter(private val navigator: Navigator) : IGenericDocumentFieldListView.Listener {

    /**
     * Both image kinds start disallowed. The filter in documentScanned keeps a field unless its
     * name maps to false here, so fields with any other name are always kept.
     */
    private val imagesAllowed = mutableMapOf(Field.PHOTO to false, Field.SIGNATURE to false)
    private var acceptedTypes = emptyList<RootDocumentType>()
    /**
     * A later side's field with the same name replaces the value but keeps its first position in
     * the list.
     */
    private val fields = LinkedHashMap<String, Field>()
    /**
     * The last entry decides which document progress() measures against.
     */
    private val scanned = mutableListOf<RootDocumentType>()
    private lateinit var view: GenericDocumentFieldListView

    fun setSavePhotoImageAllowed(allowed: Boolean) = imagesAllowed.set(Field.PHOTO, allowed)
    fun setSaveSignatureImageAllowed(allowed: Boolean) = imagesAllowed.set(Field.SIGNATURE, allowed)

    fun attach(view: GenericDocumentFieldListView) {
        this.view = view
        view.addListener(this)
        show()
    }

    fun documentScanned(document: GenericDocument, acceptedTypes: List<RootDocumentType>) {
        if (progress() == Progress.SCANNED_EVERYTHING) return
        this.acceptedTypes = acceptedTypes
        // Any remembered type of another document means a new document was scanned, so the old
        // sides and fields are cleared before this side is added.
        if (scanned.any { it.document != document.type.document }) clear()
        // Rescanning a side refreshes its fields without repeating its type in the title.
        if (document.type !in scanned) scanned += document.type
        document.fields.filter { imagesAllowed[it.name] != false }.associateByTo(fields) { it.name }
        show()
    }

    override fun clearClick() {
        clear()
        show()
    }

    override fun submitButtonClick() {
        navigator.navigate(Intent().putExtra(EXTRA_GENERIC_DOCUMENT_FIELDS, ArrayList(fields.values)))
    }

    // The view opens and closes the details itself; the events are for a host's listener.
    override fun detailsOpened() {}
    override fun detailsClosed() {}

    private fun progress(): Progress? {
        val last = scanned.lastOrNull() ?: return null
        // Only accepted types of the last side's document count. If none are accepted, missing is
        // empty and the result is SCANNED_EVERYTHING.
        val missing = acceptedTypes.filter { it.document == last.document && it !in scanned }
        return when {
            // A missing back side is asked for before a missing front. For example, with front and
            // back accepted and only the back scanned, the result is SCAN_FRONT_SIDE.
            missing.any { it.backSide } -> Progress.SCAN_BACK_SIDE
            missing.isNotEmpty() -> Progress.SCAN_FRONT_SIDE
            else -> Progress.SCANNED_EVERYTHING
        }
    }

    /**
     * The accepted types and image permissions stay as they are.
     */
    private fun clear() {
        fields.clear()
        scanned.clear()
    }

    private fun show() {
        view.showDocument(scanned, fields.values, progress())
    }
}
