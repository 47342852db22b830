package io.gallero.sdk.ui.view.nfc

import android.content.Context
import android.graphics.Bitmap

/**
 * Receives the passport photo read from the chip, while saving it is allowed. The screen makes the
 * class that its configuration names, with its no-argument constructor.
 */
interface PassportPhotoSaveCallback {
    fun savePhoto(context: Context, photo: Bitmap)
}
