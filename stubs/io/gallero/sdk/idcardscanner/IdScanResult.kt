// Stand-in for the SDK core's ID card recognition result: the side or document recognized and its
// fields, each with the recognizer's confidence (0..1) and, for the photo and signature, the image
// (PNG).
package io.gallero.sdk.idcardscanner

import java.io.Serializable

class IdScanResult(val documentType: DocumentType, val fields: List<Field>) : Serializable {

  class Field(val type: Type, val value: String, val confidence: Float, val image: ByteArray? = null) : Serializable {
    enum class Type {
      IssueDate, Height, EyeColor, PIN, ExpiryDate, Birthplace, Nationality, BirthDate, GivenNames, Surname, ID,
      IssuingAuthority, Address, Pseudonym, MRZ, Signature, Photo, Gender, CountryCode, PassportType, MaidenName
    }
  }

  enum class DocumentType { IdCardFront, IdCardBack, Passport }
}
