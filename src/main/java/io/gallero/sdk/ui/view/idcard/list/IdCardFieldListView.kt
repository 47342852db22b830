package io.gallero.sdk.ui.view.idcard.list

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import io.gallero.sdk.databinding.GalleroSdkIdCardFieldListViewBinding
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.ui.idcard.R
import io.gallero.sdk.ui.view.base.fields.FieldListConfiguration
import io.gallero.sdk.ui.view.base.fields.FieldListView

class IdCardFieldListConfiguration : FieldListConfiguration() {
    /** Labels that replace a field type's own name. */
    val customTranslationMap = mutableMapOf<IdScanResult.Field.Type, String>()
}

/** The ID card scanner's field list, in the bottom sheet under the camera. */
class IdCardFieldListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FieldListView(context, attrs, R.layout.gallero_sdk_id_card_field_list_view, R.id.idCardClearButton, R.id.idCardSubmitButton) {

    val listBinding: GalleroSdkIdCardFieldListViewBinding = GalleroSdkIdCardFieldListViewBinding.bind(this)

    override val configuration = IdCardFieldListConfiguration()

    /** Shows [fields], each labelled by its custom translation or its type ("BirthDate": "Birth Date"). */
    fun showFields(fields: Collection<IdScanResult.Field>, progress: Progress?) = show(fields.map {
        Row(
            configuration.customTranslationMap[it.type] ?: it.type.name.replace(Regex("(?<=[a-z])(?=[A-Z])"), " "),
            it.value,
            it.confidence,
            it.image?.let { image -> BitmapFactory.decodeByteArray(image, 0, image.size) }
        )
    }, progress)
}
