// Stand-in for the SDK core's generic document recognizer: a QR code of `documentType`
// and field lines, read as the ID card stand-in reads its card (sharpness, images, confidence).
package io.gallero.genericdocument

import io.gallero.genericdocument.entity.*
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.idcardscanner.IdCardScanner

class GenericDocumentRecognizer {

  private val idCardScanner = IdCardScanner()

  fun recognize(frame: PreviewFrame, acceptedTypes: List<RootDocumentType>, sharpnessFactor: Float): GenericDocument? {
    val sharpness = IdCardScanner.sharpness(frame)
    if (sharpness < sharpnessFactor) return null
    val lines = QrFrames.readFields(frame) ?: return null
    val type = acceptedTypes.firstOrNull { it.name == lines["documentType"] } ?: return null
    return GenericDocument(type, (lines - "documentType").map { (name, value) ->
      if (name == Field.PHOTO || name == Field.SIGNATURE) Field(name, "", sharpness, idCardScanner.image(frame, value))
      else Field(name, value, sharpness)
    })
  }
}
