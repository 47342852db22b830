// Stand-in for the SDK core's licence plate recognizer. No served package reads licence plates, so
// a frame carries its plate as a QR code of KEY=value lines named after the result's
// fields (licensePlate=..., countryCode=...), read with QrFrames. Both scan strategies read it so.
package io.gallero.sdk.licenseplate

import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.camera.QrFrames
import java.io.Serializable

data class LicensePlateScannerResult(val licensePlate: String, val countryCode: String) : Serializable

class LicensePlateScanner {
  var minimumNumberOfRequiredFramesWithEqualScanResult = 2
  var maximumNumberOfAccumulatedFrames = 3
  var scanStrategy = LicensePlateScanStrategy.CLASSIC

  private val accumulated = ArrayDeque<LicensePlateScannerResult?>()

  /**
   * Reads the plate of [frame] and keeps the reading among the last maximumNumberOfAccumulatedFrames
   * (a frame without a plate takes its place too). Returns the plate once
   * minimumNumberOfRequiredFramesWithEqualScanResult of them agree, and starts over.
   */
  fun scanFrame(frame: PreviewFrame): LicensePlateScannerResult? {
    val fields = QrFrames.readFields(frame)
    val reading = fields?.get("licensePlate")?.let { LicensePlateScannerResult(it, fields["countryCode"].orEmpty()) }
    accumulated.addLast(reading)
    while (accumulated.size > maximumNumberOfAccumulatedFrames) accumulated.removeFirst()
    if (reading == null || accumulated.count { it == reading } < minimumNumberOfRequiredFramesWithEqualScanResult) return null
    accumulated.clear()
    return reading
  }
}
