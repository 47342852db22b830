/*
 * Starts the barcode scanner with a Code 128 filter and video-frame images, grants the camera,
 * then pushes two preview frames and prints the screen's state after each. The first frame holds a
 * QR code outside the filter. The second is a Code 128 matrix drawn as luminance bytes, after
 * which the returned barcode items are printed.
 */
package io.gallero.sdk.example

import android.Manifest
import android.content.pm.PackageManager
import com.google.zxing.oned.Code128Writer
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.base.ScreenNavigator
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The barcode scanner, started by a host app that wants Code 128 codes with their frame. */
class BarcodeExample : Runnable {
  /**
   * Covers the deprecated getSerializableExtra(String) and the unchecked cast of its result to
   * List<BarcodeItem>.
   */
  @Suppress("DEPRECATION", "UNCHECKED_CAST")
  override fun run() {
    val activity = startScreen(
        BarcodeScannerActivity::class.java,
        hashMapOf("finderTextHint" to "Hold a code in the frame", "barcodeFormatsFilter" to arrayListOf(BarcodeFormat.CODE_128),
            "barcodeImageGenerationType" to BarcodeImageGenerationType.VIDEO_FRAME)
    ).get()
    val camera = activity.cameraView.cameraBinding
    println("finder hint: ${camera.finderDescription.text}; permission asked: ${shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList()}")

    println("the user allows the camera:")
    // Granting on the shadow application first means a permission check made inside the callback
    // below sees the camera as granted.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    activity.onRequestPermissionsResult(ScreenNavigator.PERMISSIONS_REQUEST_CAMERA, arrayOf(Manifest.permission.CAMERA),
        intArrayOf(PackageManager.PERMISSION_GRANTED))
    println("camera open: ${camera.galleroCameraView.isOpened}")

    println("a QR code comes into view (not a configured format):")
    val qr = QrFrames.qrFrame("https://example.org")
    camera.galleroCameraView.pushFrame(qr.data, qr.width, qr.height)
    println("finishing: ${activity.isFinishing}")

    println("a Code 128 code comes into view:")
    val matrix = Code128Writer().encode("GALLERO-4711", com.google.zxing.BarcodeFormat.CODE_128, 320, 80)
    // One byte per pixel, row by row, so index 645 is column 5 of row 2 (645 = 2 × 320 + 5). Set
    // matrix bits become 0, which is black, and clear ones become -1, which reads as 0xFF, white,
    // as unsigned luminance.
    camera.galleroCameraView.pushFrame(ByteArray(320 * 80) { if (matrix[it % 320, it / 320]) 0 else -1 }, 320, 80)
    printResult(activity)
    (shadowOf(activity).resultIntent.getSerializableExtra(BarcodeScannerActivity.EXTRA_BARCODES) as List<BarcodeItem>)
        .forEach { println("barcode: ${it.format} '${it.text}', image: ${it.image?.size} bytes of JPEG") }
  }
}
