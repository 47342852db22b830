// Stand-in for the SDK core's barcode detector. ZXing (com.google.zxing:core) finds the barcodes in
// a preview frame: the formats filter (empty: all), the engine mode (ACCURATE is ZXing's TRY_HARDER)
// and GS1 decoding (ZXing's ASSUME_GS1: GS1 text keeps its symbology identifier "]C1" and group
// separators) go to ZXing, and the text-length bounds filter its results. ZXing has no counterpart
// for the accepted document formats, the minimum 1D quiet zone and the MSI Plessey checksums: the
// stand-in keeps them and does nothing with them.
package io.gallero.sdk.barcode

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.PreviewFrame
import java.util.EnumMap

class BarcodeDetector {
  var barcodeFormats: List<BarcodeFormat> = emptyList()
  var acceptedDocumentFormats: List<BarcodeDocumentFormat> = emptyList()
  var engineMode = EngineMode.FAST
  var minimumTextLength = 0
  /** 0: no maximum. */
  var maximumTextLength = 0
  var minimum1DQuietZoneSize = 10
  var gs1DecodingEnabled = true
  var msiPlesseyChecksumAlgorithms: Set<MSIPlesseyChecksumAlgorithm> = emptySet()

  /** The barcodes in [frame] that pass the settings; none when it shows none. */
  fun detect(frame: PreviewFrame): List<BarcodeItem> {
    val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
    if (barcodeFormats.isNotEmpty()) {
      hints[DecodeHintType.POSSIBLE_FORMATS] = barcodeFormats.map { com.google.zxing.BarcodeFormat.valueOf(it.name) }
    }
    if (engineMode == EngineMode.ACCURATE) hints[DecodeHintType.TRY_HARDER] = true
    if (gs1DecodingEnabled) hints[DecodeHintType.ASSUME_GS1] = true
    val source = PlanarYUVLuminanceSource(frame.data, frame.width, frame.height, 0, 0, frame.width, frame.height, false)
    val results = try {
      GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(BinaryBitmap(HybridBinarizer(source)), hints)
    } catch (e: ReaderException) {
      emptyArray()
    }
    return results
        .filter { it.text.length >= minimumTextLength && (maximumTextLength <= 0 || it.text.length <= maximumTextLength) }
        .distinctBy { it.barcodeFormat to it.text }
        .map { BarcodeItem(BarcodeFormat.valueOf(it.barcodeFormat.name), it.text) }
  }
}
