// Stand-in for the SDK core's generic document entities: the recognized document and its fields, the
// document types (one per side) and the display settings, keyed by field or type name.
package io.gallero.genericdocument.entity

import java.io.Serializable

class GenericDocument(val type: RootDocumentType, val fields: List<Field>)

class Field(val name: String, val value: String, val confidence: Float, val image: ByteArray? = null) : Serializable {
  companion object {
    const val PHOTO = "Photo"
    const val SIGNATURE = "Signature"
  }
}

enum class RootDocumentType(val document: String, val backSide: Boolean = false) {
  IdCardFront("IdCard"), IdCardBack("IdCard", true), Passport("Passport"),
  DriverLicenseFront("DriverLicense"), DriverLicenseBack("DriverLicense", true)
}

data class FieldProperties(val displayName: String, val visible: Boolean = true) : Serializable

data class DocumentProperties(val displayName: String) : Serializable
