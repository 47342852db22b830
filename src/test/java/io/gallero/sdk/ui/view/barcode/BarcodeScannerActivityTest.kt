package io.gallero.sdk.ui.view.barcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import com.google.zxing.oned.Code128Writer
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.Serializable
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BarcodeScannerActivityTest {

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

  private fun code128(text: String): PreviewFrame {
    val matrix = Code128Writer().encode(text, com.google.zxing.BarcodeFormat.CODE_128, 300, 80)
    return PreviewFrame(ByteArray(300 * 80) { if (matrix[it % 300, it / 300]) 0 else -1 }, 300, 80)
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
    assertNull(barcode.image)
  }

  @Test
  fun `only the configured formats are reported`() {
    val activity = start("barcodeFormatsFilter" to arrayListOf(BarcodeFormat.CODE_128))
    activity.push(QrFrames.qrFrame("hello"))
    assertFalse(activity.isFinishing)
    activity.push(code128("GALLERO"))
    assertEquals(BarcodeFormat.CODE_128, activity.barcodes().single().format)
  }

  @Test
  fun `texts outside the length bounds are dropped`() {
    val activity = start("minimumTextLength" to 3, "maximumTextLength" to 5)
    activity.push(QrFrames.qrFrame("ab"))
    activity.push(QrFrames.qrFrame("abcdef"))
    assertFalse(activity.isFinishing)
    activity.push(QrFrames.qrFrame("abcde"))
    assertEquals("abcde", activity.barcodes().single().text)
  }

  @Test
  fun `GS1 decoding and the success beep follow their flags`() {
    ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource("android.resource://io.gallero.sdk/${io.gallero.sdk.R.raw.bleep}"), ShadowMediaPlayer.MediaInfo(100, 0))
    val played = mutableListOf<ShadowMediaPlayer>()
    ShadowMediaPlayer.setCreateListener { _, shadow -> played += shadow }
    val gs1 = "\u00f10112345678901231\u00f110AB"
    for ((enabled, text) in listOf(true to "]C10112345678901231\u001d10AB", false to "011234567890123110AB")) {
      val activity = start("gs1DecodingEnabled" to enabled, "successBeepEnabled" to enabled)
      activity.push(code128(gs1))
      assertEquals(text, activity.barcodes().single().text)
    }
    assertEquals(listOf(ShadowMediaPlayer.State.STARTED), played.map { it.state })
  }

  @Test
  fun `a screen that finds nothing cancels itself after the timeout`() {
    val activity = start("autoCancelTimeout" to 2)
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
      shadowOf(Looper.getMainLooper()).idle()
      val image = activity.barcodes().single().image!!
      assertEquals(200, BitmapFactory.decodeByteArray(image, 0, image.size).width)
    }
  }
}
