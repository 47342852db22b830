/*
 * Declares the generic document list's listener, with its detail events, and a configuration of
 * display maps keyed by name. The view's title lists the scanned sides' display names. Clicking
 * the title toggles the details panel and tells every listener of the extended type. showDocument
 * turns each field into a row: it drops the hidden fields, renames the rest and decodes the image
 * bytes.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import androidx.core.view.isVisible
import io.gallero.genericdocument.entity.*
import io.gallero.sdk.databinding.GalleroSdkGenericDocumentFieldListViewBinding
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.view.base.fields.FieldListConfiguration
import io.gallero.sdk.ui.view.base.fields.FieldListView

interface IGenericDocumentFieldListView {
    /**
     * The view sends the detail events only to listeners of this extended type. Plain list
     * listeners get just the base events.
     */
    interface Listener : FieldListView.Listener {
        fun detailsOpened()
        fun detailsClosed()
    }
}

class GenericDocumentFieldListConfiguration : FieldListConfiguration() {
    /**
     * Keyed by field name. A field without an entry keeps its own name and stays visible; only an
     * entry with visible false hides it.
     */
    val fieldsDisplayMap = mutableMapOf<String, FieldProperties>()
    /**
     * Keyed by the document type's name. A type without an entry is shown under its own name.
     */
    val documentDisplayMap = mutableMapOf<String, DocumentProperties>()
}

/** The field list; its title names the scanned document, a click on it closes or opens the details. */
class GenericDocumentFieldListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FieldListView(context, attrs, R.layout.gallero_sdk_generic_document_field_list_view, R.id.genericDocumentClearButton, R.id.genericDocumentSubmitButton),
    IGenericDocumentFieldListView {

    val binding = GalleroSdkGenericDocumentFieldListViewBinding.bind(this)
    override val configuration = GenericDocumentFieldListConfiguration()

    init {
        binding.genericDocumentTitle.setOnClickListener {
            // The new state is the inverse of the panel's current visibility. A hidden panel is
            // shown and detailsOpened is sent; a shown one is hidden and detailsClosed is sent.
            val open = !binding.genericDocumentDetails.isVisible
            binding.genericDocumentDetails.isVisible = open
            listeners.filterIsInstance<IGenericDocumentFieldListView.Listener>().forEach { if (open) it.detailsOpened() else it.detailsClosed() }
        }
    }

    fun showDocument(types: List<RootDocumentType>, fields: Collection<Field>, progress: Progress?) {
        // joinToString uses ", " as its separator, so two scanned sides give a title such as
        // "Front, Back" made from their display names.
        binding.genericDocumentTitle.text = types.joinToString { configuration.documentDisplayMap[it.name]?.displayName ?: it.name }
        binding.genericDocumentTitle.setTextColor(bottomSheetPrimaryColor)
        // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so such a row
        // simply has no image.
        show(fields.mapNotNull {
            val properties = configuration.fieldsDisplayMap[it.name]
            if (properties?.visible == false) null
            else Row(properties?.displayName ?: it.name, it.value, it.confidence, it.image?.let { image -> BitmapFactory.decodeByteArray(image, 0, image.size) })
        }, progress)
    }
}
