/*
 * A Robolectric test for TextDataScannerActivity. start builds the screen from a configuration and
 * answers the camera permission request as granted. push shows a QR frame of the given text and
 * reports whether the screen is finishing. The test checks the finder, flash and cancel settings,
 * the word box shown after one frame, and that a second equal result ends the screen with the
 * text.
 */
package io.gallero.sdk.ui.view.generictext

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import io.gallero.sdk.R
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.ui.view.base.EXTRA_CONFIGURATION
import io.gallero.sdk.ui.view.base.ScreenNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.Serializable

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class TextDataScannerActivityTest {

  private fun start(config: HashMap<String, Serializable>): TextDataScannerActivity {
    val activity = Robolectric.buildActivity(TextDataScannerActivity::class.java, Intent().putExtra(EXTRA_CONFIGURATION, config)).setup().get()
    // The grant is delivered straight after setup, and the camera is expected to be open after it.
    activity.onRequestPermissionsResult(ScreenNavigator.PERMISSIONS_REQUEST_CAMERA, arrayOf(Manifest.permission.CAMERA),
        intArrayOf(PackageManager.PERMISSION_GRANTED))
    return activity
  }

  /** Pushes a frame showing [text]; whether the screen ended. */
  private fun TextDataScannerActivity.push(text: String, size: Int = 300): Boolean {
    val frame = QrFrames.qrFrame(text, size)
    scannerView.cameraBinding.galleroCameraView.pushFrame(frame.data, frame.width, frame.height)
    return isFinishing
  }

  @Test
  fun `equal frames in a supported language end the screen with the text`() {
    // Two equal results are required, so the first push leaves the screen open and the second ends
    // it.
    val activity = start(hashMapOf("flashEnabled" to true, "cancelButtonTitle" to "Close", "wordboxHighlightColor" to Color.RED,
        "minimumNumberOfRequiredFramesWithEqualRecognitionResult" to 2, "supportedLanguages" to arrayOf("deu"), "ocrResolutionLimit" to 300,
        "finderTextHintColor" to Color.BLUE))
    val binding = activity.scannerView.cameraBinding
    assertEquals(activity.getString(R.string.gallero_sdk_text_data_finder_hint), binding.finderDescription.text.toString())
    assertEquals(Color.BLUE, binding.finderDescription.currentTextColor)
    assertTrue(binding.galleroCameraView.isOpened)
    assertTrue(binding.galleroCameraView.isFlashEnabled)
    assertEquals("Close", binding.cancelBtn.text.toString())

    // The LANG line names the language, which must be one of supportedLanguages. The returned text
    // leaves this line out.
    assertFalse(activity.push("LANG=deu\nGuten Tag", 600))
    val box = binding.wordboxPreview.wordBoxes.single()
    // Box coordinates are fractions of the preview, so the single word box lies strictly inside it
    // and covers more than half its width.
    assertTrue(box.left > 0 && box.right < 1 && box.width() > 0.5)
    assertEquals(Color.RED, binding.wordboxPreview.getColor())
    assertEquals(View.VISIBLE, binding.wordboxPreview.visibility)

    assertTrue(activity.push("LANG=deu\nGuten Tag", 600))
    assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    assertEquals("Guten Tag", shadowOf(activity).resultIntent.getStringExtra(TextDataScannerActivity.EXTRA_TEXT))
  }
}
