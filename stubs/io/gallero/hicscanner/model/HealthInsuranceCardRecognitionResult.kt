// Stand-in for the SDK core's health insurance card recognition result: the card's fields and how
// the recognition of a frame ended.
package io.gallero.hicscanner.model

import java.io.Serializable

class HealthInsuranceCardRecognitionResult(
  val status: RecognitionStatus,
  val fields: Map<FieldType, String>
) : Serializable {

  enum class RecognitionStatus { SUCCESS, FAILED_DETECTION, FAILED_VALIDATION }

  /** The card's fields; a card frame names them in its KEY=value lines. */
  enum class FieldType {
    SURNAME, GIVEN_NAME, DATE_OF_BIRTH, PERSONAL_IDENTIFICATION_NUMBER,
    INSTITUTION_NUMBER, INSTITUTION_NAME, CARD_NUMBER, CARD_EXPIRATION_DATE
  }

  override fun toString() = "$status $fields"
}
