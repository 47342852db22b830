// Stand-in for the SDK core's scanned barcode and its symbologies (named as ZXing names them).
package io.gallero.sdk.barcode.entity

import java.io.Serializable

enum class BarcodeFormat {
  AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, MAXICODE, PDF_417,
  QR_CODE, RSS_14, RSS_EXPANDED, UPC_A, UPC_E
}

/** A scanned barcode: its format, its text and, when asked for, a JPEG image of the frame. */
class BarcodeItem(val format: BarcodeFormat, val text: String, val image: ByteArray? = null) : Serializable
