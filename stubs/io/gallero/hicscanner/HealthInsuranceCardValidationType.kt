// Stand-in for the SDK core's validation of a recognized health insurance card.
package io.gallero.hicscanner

import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult.FieldType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

enum class HealthInsuranceCardValidationType {
  /** Every detected card is valid. */
  NONE,
  /** Every field of the card is read. */
  COMPLETE,
  /** Complete, and the expiration date (dd/MM/yyyy) is today or later. */
  NOT_EXPIRED;

  fun accepts(fields: Map<FieldType, String>): Boolean {
    if (this == NONE) return true
    if (FieldType.values().any { fields[it].isNullOrEmpty() }) return false
    if (this == COMPLETE) return true
    val format = SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).apply { isLenient = false }
    return try {
      // the card is valid until the end of its expiration day
      format.parse(fields[FieldType.CARD_EXPIRATION_DATE]!!)!!.time + 86_400_000 > Date().time
    } catch (e: ParseException) {
      false
    }
  }
}
