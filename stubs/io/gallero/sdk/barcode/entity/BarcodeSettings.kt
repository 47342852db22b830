// Stand-in for the SDK core's barcode engine settings: documents carried by barcodes, engine mode
// and the MSI Plessey checksums (see BarcodeDetector for what each does here).
package io.gallero.sdk.barcode.entity

enum class BarcodeDocumentFormat { AAMVA, BOARDING_PASS, SEPA, VCARD }

enum class EngineMode { FAST, ACCURATE }

enum class MSIPlesseyChecksumAlgorithm { MOD_10, MOD_11_IBM, MOD_11_NCR, MOD_10_10, MOD_11_10_IBM, MOD_11_10_NCR }
