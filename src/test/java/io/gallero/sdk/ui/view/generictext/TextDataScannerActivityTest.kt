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
import org.junit.Assert.assertThrows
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

  private fun start(config: HashMap<String, Serializable>, granted: Boolean = true): TextDataScannerActivity {
    val activity = Robolectric.buildActivity(TextDataScannerActivity::class.java, Intent().putExtra(EXTRA_CONFIGURATION, config)).setup().get()
    activity.onRequestPermissionsResult(ScreenNavigator.PERMISSIONS_REQUEST_CAMERA, arrayOf(Manifest.permission.CAMERA),
        intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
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
    val activity = start(hashMapOf("flashEnabled" to true, "cancelButtonTitle" to "Close", "wordboxHighlightColor" to Color.RED,
        "minimumNumberOfRequiredFramesWithEqualRecognitionResult" to 2, "supportedLanguages" to arrayOf("deu"), "ocrResolutionLimit" to 300,
        "finderTextHintColor" to Color.BLUE))
    val binding = activity.scannerView.cameraBinding
    assertEquals(activity.getString(R.string.gallero_sdk_text_data_finder_hint), binding.finderDescription.text.toString())
    assertEquals(Color.BLUE, binding.finderDescription.currentTextColor)
    assertTrue(binding.galleroCameraView.isOpened)
    assertTrue(binding.galleroCameraView.isFlashEnabled)
    assertEquals("Close", binding.cancelBtn.text.toString())

    assertFalse(activity.push("LANG=deu\nGuten Tag", 600))
    val box = binding.wordboxPreview.wordBoxes.single()
    assertTrue(box.left > 0 && box.right < 1 && box.width() > 0.5)
    assertEquals(Color.RED, binding.wordboxPreview.getColor())
    assertEquals(View.VISIBLE, binding.wordboxPreview.visibility)

    assertTrue(activity.push("LANG=deu\nGuten Tag", 600))
    assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    assertEquals("Guten Tag", shadowOf(activity).resultIntent.getStringExtra(TextDataScannerActivity.EXTRA_TEXT))
  }

  @Test
  fun `refused camera shows the permission screen and cancel ends the screen`() {
    val activity = start(hashMapOf("wordboxHighlightEnabled" to false), granted = false)
    val view = activity.scannerView
    assertFalse(view.cameraBinding.galleroCameraView.isOpened)
    assertEquals(View.VISIBLE, view.permissionBinding.cameraPermissionView.visibility)
    assertEquals(View.GONE, view.cameraBinding.wordboxPreview.visibility)
    view.permissionBinding.enableCameraBtn.performClick()
    assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    view.cameraBinding.cancelBtn.performClick()
    assertTrue(activity.isFinishing)
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
  }

  @Test
  fun `only the accumulated frames in a supported language count`() {
    // English by default; a German frame reads nothing and pushes the first English one out
    val activity = start(hashMapOf("maximumNumberOfAccumulatedFrames" to 2))
    assertFalse(activity.push("Hello"))
    assertFalse(activity.push("LANG=deu\nHello"))
    assertTrue(activity.scannerView.cameraBinding.wordboxPreview.wordBoxes.isEmpty())
    assertFalse(activity.push("Hello"))
    assertTrue(activity.push("Hello"))

    // three required of at most two accumulated: never accepted
    val strict = start(hashMapOf("maximumNumberOfAccumulatedFrames" to 2, "minimumNumberOfRequiredFramesWithEqualRecognitionResult" to 3))
    repeat(3) { assertFalse(strict.push("Hello")) }

    assertThrows(IllegalStateException::class.java) { start(hashMapOf("supportedLanguages" to arrayOf("eng", "klingon"))) }
  }

  @Test
  fun `frames above the resolution limit are scaled down before reading`() {
    // a 21-module code cannot be read at 20 pixels
    val tiny = start(hashMapOf("ocrResolutionLimit" to 20))
    repeat(2) { assertFalse(tiny.push("Hello", 600)) }
    assertTrue(tiny.scannerView.cameraBinding.wordboxPreview.wordBoxes.isEmpty())
  }
}
