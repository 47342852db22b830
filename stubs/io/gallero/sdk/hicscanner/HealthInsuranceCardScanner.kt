// Stand-in for the SDK core's health insurance card recognizer. No served package reads these
// cards, so a card frame carries the card as a QR code of KEY=value lines named after the result's
// fields (read with QrFrames); a frame without such fields shows no card.
package io.gallero.sdk.hicscanner

import io.gallero.hicscanner.HealthInsuranceCardValidationType
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult.FieldType
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult.RecognitionStatus
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.camera.QrFrames
import javax.inject.Inject

class HealthInsuranceCardScanner @Inject constructor() {

  private var validationType = HealthInsuranceCardValidationType.NONE

  fun setValidationType(validationType: HealthInsuranceCardValidationType) {
    this.validationType = validationType
  }

  fun recognize(frame: PreviewFrame): HealthInsuranceCardRecognitionResult {
    val lines = QrFrames.readFields(frame).orEmpty()
    val fields = FieldType.values().filter { it.name in lines }.associateWith { lines.getValue(it.name) }
    val status = when {
      fields.isEmpty() -> RecognitionStatus.FAILED_DETECTION
      validationType.accepts(fields) -> RecognitionStatus.SUCCESS
      else -> RecognitionStatus.FAILED_VALIDATION
    }
    return HealthInsuranceCardRecognitionResult(status, fields)
  }
}
