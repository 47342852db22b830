// Part of the camera stand-in, shared by the recognizer stand-ins: no served package recognizes the
// SDK's text-bearing documents, so a frame carries its document as a QR code whose text is
// KEY=value lines. ZXing reads the code; a host makes such a frame with qrFrame.
package io.gallero.sdk.camera

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter

object QrFrames {

  /**
   * A host's preview frame showing [text] as a QR code, black on white, [size] pixels square.
   */
  fun qrFrame(text: String, size: Int = 300): PreviewFrame {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    val data = ByteArray(size * size) { i -> if (matrix[i % size, i / size]) 0 else 255.toByte() }
    return PreviewFrame(data, size, size)
  }

  /** The text of the QR code in [frame], or null when it shows none. */
  fun readText(frame: PreviewFrame): String? = try {
    val source = PlanarYUVLuminanceSource(frame.data, frame.width, frame.height, 0, 0, frame.width, frame.height, false)
    QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
  } catch (e: ReaderException) {
    null
  }

  /** The KEY=value lines of the QR code in [frame], or null when it shows none. */
  fun readFields(frame: PreviewFrame): Map<String, String>? = readText(frame)?.lineSequence()
      ?.filter { '=' in it }
      ?.associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
}
