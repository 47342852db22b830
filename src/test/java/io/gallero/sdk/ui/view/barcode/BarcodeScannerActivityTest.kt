/*
 * Robolectric tests of the barcode screen: each starts the activity with a configuration map,
 * feeds preview frames in by hand and reads the finished activity's result. They check that zoom
 * settings reach the camera, that a QR frame ends the screen with its text, that the auto-cancel
 * timeout closes an idle screen and that either image generation type attaches an image.
 */
package io.gallero.sdk.ui.view.barcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.base.EXTRA_CONFIGURATION
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Serializable
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BarcodeScannerActivityTest {

  /**
   * Granted before each test so the screen can open its camera without the permission flow.
   */
  @Before
  fun grantCamera() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

  private fun start(vararg config: Pair<String, Serializable>) = Robolectric.buildActivity(
      BarcodeScannerActivity::class.java, Intent().putExtra(EXTRA_CONFIGURATION, hashMapOf(*config))
  ).setup().get()

  private fun BarcodeScannerActivity.push(frame: PreviewFrame) =
      cameraView.cameraBinding.galleroCameraView.pushFrame(frame.data, frame.width, frame.height)

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  private fun BarcodeScannerActivity.barcodes(): List<BarcodeItem> {
    assertTrue(isFinishing)
    assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
    return shadowOf(this).resultIntent.getSerializableExtra(BarcodeScannerActivity.EXTRA_BARCODES) as List<BarcodeItem>
  }

  @Test
  fun `a QR code in the preview ends the screen with its text`() {
    val activity = start("cameraZoomFactor" to 0.5f, "cameraZoomRange" to ZoomRange(1f, 4f))
    val camera = activity.cameraView.cameraBinding.galleroCameraView
    assertTrue(camera.isOpened)
    assertEquals(0.5f, camera.zoomFactor)
    assertEquals(4f, camera.zoomRange.maxZoom)

    activity.push(QrFrames.qrFrame("hello"))

    val barcode = activity.barcodes().single()
    assertEquals(BarcodeFormat.QR_CODE to "hello", barcode.format to barcode.text)
    // No image generation type is configured here, and the barcode carries no image.
    assertNull(barcode.image)
  }

  @Test
  fun `a screen that finds nothing cancels itself after the timeout`() {
    val activity = start("autoCancelTimeout" to 2)
    // Configured as 2, the timeout must fall between 1900 and 2100 ms of idle main looper time,
    // which fits 2 seconds.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
    assertFalse(activity.isFinishing)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    assertTrue(activity.isFinishing)
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
  }

  @Test
  fun `the image generation type gives each barcode the frame or the camera's picture`() {
    for (type in listOf(BarcodeImageGenerationType.VIDEO_FRAME, BarcodeImageGenerationType.CAPTURED_IMAGE)) {
      val activity = start("barcodeImageGenerationType" to type)
      activity.push(QrFrames.qrFrame("hello", 200))
      // Runs the main looper's pending work before the result is read, which the first test does
      // not do.
      shadowOf(Looper.getMainLooper()).idle()
      val image = activity.barcodes().single().image!!
      // Both types are expected to yield an image that decodes to 200 pixels wide, the same number
      // given to the frame.
      assertEquals(200, BitmapFactory.decodeByteArray(image, 0, image.size).width)
    }
  }
}
