// Stand-in for the SDK core's MRZ recognizer. No served package reads a machine-readable zone, so
// a frame carries it as a QR code of KEY=value lines named after the result's fields
// (documentNumber=..., birthDate=..., expiryDate=...), read with QrFrames.
package io.gallero.sdk.mrzscanner

import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.camera.QrFrames

/** The MRZ fields that open a passport's chip; dates as YYMMDD. */
data class MRZRecognitionResult(val documentNumber: String, val birthDate: String, val expiryDate: String)

class MRZScanner {

  /** The MRZ shown in [frame], or null when the frame shows none or lacks one of its fields. */
  fun recognizeMRZ(frame: PreviewFrame): MRZRecognitionResult? {
    val fields = QrFrames.readFields(frame) ?: return null
    return MRZRecognitionResult(
        fields["documentNumber"] ?: return null, fields["birthDate"] ?: return null, fields["expiryDate"] ?: return null
    )
  }
}
