/*
 * Drives the text data scanner set to English and German, with a red word-box colour and two equal
 * frames required. After a refused answer it presses the enable button and prints the Intent that
 * was started. It then grants the camera, turns the flash on and pushes three 800-pixel frames,
 * one French and two equal German ones. After each frame it prints the word boxes, their colour
 * and whether the screen is finishing.
 */
package io.gallero.sdk.example

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.ui.view.base.ScreenNavigator
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import org.robolectric.Shadows.shadowOf

/** The text data scanner, started by a host app. */
class TextExample : Runnable {
  override fun run() {
    val activity = startScreen(
        TextDataScannerActivity::class.java,
        hashMapOf("cancelButtonTitle" to "Close", "wordboxHighlightColor" to Color.RED, "supportedLanguages" to arrayOf("eng", "deu"),
            "minimumNumberOfRequiredFramesWithEqualRecognitionResult" to 2, "ocrResolutionLimit" to 400)
    ).get()
    val binding = activity.scannerView.cameraBinding
    val permission = activity.scannerView.permissionBinding
    fun answer(result: Int) = activity.onRequestPermissionsResult(
        ScreenNavigator.PERMISSIONS_REQUEST_CAMERA, arrayOf(Manifest.permission.CAMERA), intArrayOf(result))
    fun push(text: String) {
      val frame = QrFrames.qrFrame(text, 800)
      binding.galleroCameraView.pushFrame(frame.data, frame.width, frame.height)
      val boxes = binding.wordboxPreview.wordBoxes
      // toHexString prints the ARGB colour without padding, so Color.RED shows as ffff0000.
      println("frame \"${text.replace('\n', ' ')}\": outlined $boxes in #${Integer.toHexString(binding.wordboxPreview.getColor())}, finishing: ${activity.isFinishing}")
    }
    println("top bar: ${binding.cancelBtn.text}; camera permission asked: ${shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList()}")

    println("the user refuses the camera:")
    answer(PackageManager.PERMISSION_DENIED)
    println("permission screen shown: ${permission.cameraPermissionView.isShown} [${permission.enableCameraBtn.text}]")
    permission.enableCameraBtn.performClick()
    println("opened: ${shadowOf(activity).nextStartedActivity?.action}")

    println("the user allows the camera, turns the flash on and shows text:")
    answer(PackageManager.PERMISSION_GRANTED)
    binding.flashBtn.performClick()
    println("camera open: ${binding.galleroCameraView.isOpened}, flash: ${binding.galleroCameraView.isFlashEnabled}")
    // fra is outside the configured languages; the two German frames after it match the required
    // count of two.
    push("LANG=fra\nBonjour")
    push("LANG=deu\nGuten Tag")
    push("LANG=deu\nGuten Tag")
    printResult(activity)
    // If resultIntent is null, ?. skips the read and this prints null.
    println("text: ${shadowOf(activity).resultIntent?.getStringExtra(TextDataScannerActivity.EXTRA_TEXT)}")
  }
}
