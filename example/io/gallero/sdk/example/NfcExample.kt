/*
 * Runs the NFC passport screen in two stages: an MRZ frame by camera, then a chip read paced by
 * the main looper's clock. One step is printed before any chip is assigned to the reader. A chip
 * with three data groups and a small JPEG photo is then placed, retry is clicked, and four steps
 * print before the returned passport data is checked.
 */
package io.gallero.sdk.example

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.mrzscanner.MRZRecognitionResult
import io.gallero.sdk.nfc.NfcPassportReader
import io.gallero.sdk.nfc.PassportChip
import io.gallero.sdk.nfc.PassportData
import io.gallero.sdk.ui.view.base.ScreenNavigator
import io.gallero.sdk.ui.view.nfc.EXTRA_PASSPORT_DATA
import io.gallero.sdk.ui.view.nfc.NfcPassportScannerActivity
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.time.Duration

/** The NFC passport reader, started by a host app: the MRZ by camera, then the chip. */
class NfcExample : Runnable {
  override fun run() {
    val controller = startScreen(
        NfcPassportScannerActivity::class.java,
        hashMapOf("finderTextHint" to "Show the passport's MRZ", "holdOverTheChipTitle" to "Hold the phone on the passport",
            "noChipErrorTitle" to "No passport chip", "successBeepEnabled" to false)
    )
    val activity = controller.get()
    val camera = activity.mrzCameraView.cameraBinding
    println("MRZ camera: ${camera.finderDescription.text} | cancel: ${camera.cancelBtn.text}")
    println("the user allows the camera:")
    activity.onRequestPermissionsResult(
        ScreenNavigator.PERMISSIONS_REQUEST_CAMERA, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
    println("camera open: ${camera.galleroCameraView.isOpened}")

    println("the user shows the passport's MRZ, while no passport lies on the phone:")
    val frame = QrFrames.qrFrame("documentNumber=C01X00T47\nbirthDate=640812\nexpiryDate=310101")
    camera.galleroCameraView.pushFrame(frame.data, frame.width, frame.height)
    val view = activity.nfcPassportView
    val reader = NfcPassportReader.of(activity)
    // Each step advances the looper clock by STEP_MS and prints the title and status. It adds the
    // progress percentage and the retry label only while those views are shown.
    fun show(steps: Int) = repeat(steps) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NfcPassportReader.STEP_MS))
      println("  ${view.title.text}: ${view.status.text}" + (if (view.progressBar.isShown) " ${view.progressBar.progress}%" else "") +
          if (view.retryBtn.isShown) " [${view.retryBtn.text}]" else "")
    }
    println("  ${view.title.text}: ${view.status.text}")
    show(1)

    println("the user lays the passport on the phone and retries:")
    // A 30 x 40 grey bitmap, compressed to JPEG at quality 90, supplies the bytes for data group
    // 2.
    val photo = ByteArrayOutputStream().also {
      Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()
    // The MRZ values repeat those in the frame pushed earlier. Data groups are keyed by number,
    // here 1, 2 and 11.
    reader.chip = PassportChip(MRZRecognitionResult("C01X00T47", "640812", "310101"),
        mapOf(1 to "P<D<<MUSTERMANN<<ERIKA<<<<<<<<<<<<<<<<<<<<<<".toByteArray(), 2 to photo, 11 to "ERIKA MUSTERMANN".toByteArray()))
    view.retryBtn.performClick()
    show(4)
    printResult(activity)
    @Suppress("DEPRECATION")
    val data = shadowOf(activity).resultIntent.getSerializableExtra(EXTRA_PASSPORT_DATA) as PassportData
    // getValue(1) throws if data group 1 is absent, and the width and height print null when photo
    // is null.
    println("data groups: ${data.dataGroups.mapValues { (_, bytes) -> "${bytes.size} bytes" }}, DG1: ${String(data.dataGroups.getValue(1))}," +
        " photo: ${data.photo?.width}x${data.photo?.height}")
  }
}
