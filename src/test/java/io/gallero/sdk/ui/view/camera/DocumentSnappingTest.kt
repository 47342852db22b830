/*
 * Robolectric tests drive DocumentScannerActivity through its camera view with synthetic
 * grey-scale frames. start builds the screen from a configuration map and grants the camera
 * permission through the fragment's presenter. push paints a bright rectangle on a dark frame and
 * hands it to the camera view. snap pushes a frame, presses the shutter and advances the main
 * looper. resultPages reads the pages the screen returned. The tests cover page filter, polygon
 * and size limit, the aspect-ratio and size-score rules, multi-page and single-page endings across
 * a recreation, and auto-snap hold timing. start must run first, since every other helper uses the
 * fields it sets.
 */
package io.gallero.sdk.ui.view.camera

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import io.gallero.sdk.R
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.view.base.EXTRA_CONFIGURATION
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.Serializable
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DocumentSnappingTest {

  /**
   * These three fields are set by start, and each call replaces them, so the helpers always act on
   * the most recently started screen.
   */
  private lateinit var controller: ActivityController<DocumentScannerActivity>
  private lateinit var activity: DocumentScannerActivity
  private lateinit var view: DocumentCameraView

  /** Starts the screen and answers the camera permission (what follows the licence check). */
  private fun start(vararg config: Pair<String, Serializable>) {
    // The pairs become the HashMap read as the configuration. setup() takes the activity through
    // create, start and resume, so the camera view can be looked up right away.
    controller = Robolectric.buildActivity(DocumentScannerActivity::class.java,
        Intent().putExtra(EXTRA_CONFIGURATION, hashMapOf(*config))).setup()
    activity = controller.get()
    view = activity.findViewById(R.id.cameraView)
    (activity.supportFragmentManager.findFragmentByTag(CameraFragment.TAG) as CameraFragment)
        .cameraPresenter.cameraPermissionGranted()
  }

  /** A w x h frame: a bright rectangle (fractions of the frame) on a dark background. */
  private fun push(l: Float = .15f, t: Float = .1f, r: Float = .85f, b: Float = .9f, w: Int = 100, h: Int = 100, dark: Int = 50) {
    // The frame has one luminance byte per pixel, row by row. For w = h = 100 and i = 1550, x = 50
    // / 100 = .5 and y = 15 / 100 = .15, which lies inside the default rectangle, so the byte is
    // 230.
    val data = ByteArray(w * h) { i ->
      val x = i % w.toFloat() / w
      val y = i / w / h.toFloat()
      (if (x in l..r && y in t..b) 230 else dark).toByte()
    }
    // Every assertion placed directly after a push expects the detection result for that frame to
    // be on the view by the time pushFrame returns.
    view.binding.galleroCameraView.pushFrame(data, w, h)
  }

  private fun snap() {
    push()
    view.binding.shutterBtn.performClick()
    // 200 ms is longer than the 150 ms delayAfterFocusCompleteMs used in the first test, so the
    // delayed capture has run by the time snap returns.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
  }

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  private fun resultPages(): List<Page> {
    // The result code is checked before the cast, so a screen that has not ended fails here with a
    // clear message.
    assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    return shadowOf(activity).resultIntent.getSerializableExtra(DocumentScannerActivity.EXTRA_PAGES) as List<Page>
  }

  @Test
  fun `snapped frames come back as filtered pages of the limited size`() {
    // The counter title is a format string, so two pages render as "2 scanned". The size limit of
    // 40 caps the longest side of every stored image.
    start("multiPageEnabled" to true, "delayAfterFocusCompleteMs" to 150L, "imageFilter" to ImageFilterType.BINARIZED,
        "documentImageSizeLimit" to 40, "pageCounterButtonTitle" to "%d scanned")
    snap()
    snap()
    assertEquals("2 scanned", view.binding.saveBtn.text.toString())
    view.binding.saveBtn.performClick()

    val pages = resultPages()
    assertEquals(2, pages.size)
    pages.forEach { page ->
      assertEquals(ImageFilterType.BINARIZED, page.filter)
      // This is the x of the first corner. The default frame puts the left edge at .15, and the
      // check allows .05 either way.
      assertEquals(0.15f, page.polygon[0].first, 0.05f)
      val image = PageStorage(activity).load(page)!!
      assertEquals(40, maxOf(image.width, image.height))
    }
  }

  @Test
  fun `a bad aspect ratio shows its hint and the accepted scores and aspect ratio rule decide what is OK`() {
    start("textHintBadAspectRatio" to "ratio")
    val hint = view.binding.hint
    val polygon = view.binding.polygonView
    // With w = 300 and h = 100, the bright area is 270 by 80 pixels, far wider than it is tall,
    // and the frame is rejected with the configured hint.
    push(.05f, .1f, .95f, .9f, w = 300)
    assertEquals("ratio", hint.text.toString())
    assertFalse(polygon.isOk)

    // The very same frame counts as OK once the aspect-ratio rule is ignored, and the hint is
    // hidden.
    view.ignoreBadAspectRatio = true
    push(.05f, .1f, .95f, .9f, w = 300)
    assertTrue(polygon.isOk)
    assertEquals(View.GONE, hint.visibility)
    // A rectangle from .4 to .6 is only 20 by 20 pixels on the 100 by 100 frame, yet it is
    // expected to be OK once acceptedSizeScore is 5.0.
    view.acceptedSizeScore = 5.0
    push(.4f, .4f, .6f, .6f)
    assertTrue(polygon.isOk)
  }

  @Test
  fun `multi-page gathers up to the limit and ends on save, single page ends at once`() {
    start("multiPageEnabled" to true, "maxNumberOfPages" to 2)
    view.binding.shutterBtn.performClick() // before any frame: nothing to take, and nothing blocked
    // Three snaps against a limit of 2 leave the counter at "2 Pages", and the result stays
    // RESULT_CANCELED, so reaching the limit does not end the screen.
    repeat(3) { snap() }
    assertEquals("2 Pages", view.binding.saveBtn.text.toString())
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    // recreate() replaces the activity, so both activity and view must be looked up again; the old
    // references point at the destroyed screen.
    activity = controller.recreate().get() // a device turn keeps the pages on show
    view = activity.findViewById(R.id.cameraView)
    assertEquals("2 Pages", view.binding.saveBtn.text.toString())
    assertEquals(View.VISIBLE, view.binding.saveBtn.visibility)
    view.binding.saveBtn.performClick()
    assertEquals(2, resultPages().size)

    // Without configuration the screen works in single-page mode, so one snap ends it with one
    // page.
    start()
    snap()
    assertEquals(1, resultPages().size)
  }

  @Test
  fun `auto-snapping fires once an OK document was held for the sensitivity's time`() {
    start("autoSnappingEnabled" to true, "autoSnappingSensitivity" to 0.5f) // 1.5 s
    val looper = shadowOf(Looper.getMainLooper())
    push()
    looper.idleFor(Duration.ofMillis(1000))
    push()
    assertEquals(view.hintDontMove, view.binding.hint.text.toString())
    // After 1000 ms of a 1.5 s hold, progress is 1000 / 1500 ≈ 0.67.
    assertEquals(0.67f, view.binding.polygonView.autoSnapProgress, 0.01f)
    // With r = .2 the bright area is only 5 pixels wide, from .15 to .2, which makes it a bad
    // frame.
    push(r = .2f) // a bad frame starts the hold anew
    assertEquals(0f, view.binding.polygonView.autoSnapProgress)
    push()
    looper.idleFor(Duration.ofMillis(1000))
    // The hold restarted at the previous push, so 1000 ms is still short of 1.5 s and the screen
    // stays open.
    push()
    looper.idle()
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    // Another 600 ms brings the hold to 1600 ms, past 1500. The next push then triggers the snap,
    // and looper.idle() runs the work it posted.
    looper.idleFor(Duration.ofMillis(600))
    push()
    looper.idle()
    assertEquals(1, resultPages().size)
  }
}
