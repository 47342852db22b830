/*
 * Plays a user through the multi-page document scanner. The camera is refused and then granted
 * through the fragment's presenter, and the flash is turned on. Then come two rounds of a far and
 * a near synthetic page frame, each followed by the shutter. Save ends the screen, and the
 * returned pages are printed with their polygon and filter.
 */
package io.gallero.sdk.example

import android.os.Looper
import io.gallero.sdk.R
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.view.camera.CameraFragment
import io.gallero.sdk.ui.view.camera.DocumentCameraView
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import org.robolectric.Shadows.shadowOf

/** The document scanner, started by a host app. */
class DocumentExample : Runnable {
  override fun run() {
    val controller = startScreen(
        DocumentScannerActivity::class.java,
        hashMapOf("cancelButtonTitle" to "Close", "flashButtonTitle" to "Light", "multiPageEnabled" to true)
    )
    val activity = controller.get()
    val view = activity.findViewById<DocumentCameraView>(R.id.cameraView)
    // The permission answers below go to this presenter directly, not through the activity's
    // permission callback.
    val presenter = (activity.supportFragmentManager.findFragmentByTag(CameraFragment.TAG) as CameraFragment).cameraPresenter
    println("top bar: ${view.binding.cancelBtn.text} | ${view.binding.flashTextView.text} | ${view.binding.multiPageText.text}" +
        " (multi-page checked: ${view.binding.multiPageIcon.isChecked})")
    println("licence check on start:")
    printResult(activity)

    println("behind the licence check, the user refuses the camera:")
    presenter.cameraPermissionDenied()
    println("permission screen: ${view.permissionBinding.cameraPermissionDescription.text} [${view.permissionBinding.enableCameraBtn.text}]")
    view.permissionBinding.enableCameraBtn.performClick()
    // Robolectric returns and removes the latest Intent the activity started; null prints if the
    // button started none.
    println("opened: ${shadowOf(activity).nextStartedActivity?.action}")

    println("the user allows the camera and turns the flash on:")
    presenter.cameraPermissionGranted()
    view.binding.flashBtn.performClick()
    println("camera open: ${view.binding.galleroCameraView.isOpened}, flash: ${view.binding.galleroCameraView.isFlashEnabled}")

    println("the user holds a page far away, then near, and snaps; twice:")
    repeat(2) {
      view.binding.galleroCameraView.pushFrame(documentFrame(0.4f), 120, 160)
      println("hint: ${view.binding.hint.text}")
      view.binding.galleroCameraView.pushFrame(documentFrame(0.1f), 120, 160)
      println("polygon OK: ${view.binding.polygonView.isOk}, hint shown: ${view.binding.hint.isShown}")
      view.binding.shutterBtn.performClick()
      // Runs the tasks the shutter posted to the main looper before the counter is read.
      shadowOf(Looper.getMainLooper()).idle()
      println("page counter: ${view.binding.saveBtn.text}")
    }
    view.binding.saveBtn.performClick()
    printResult(activity)
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    (shadowOf(activity).resultIntent.getSerializableExtra(DocumentScannerActivity.EXTRA_PAGES) as List<Page>).forEach {
      println("page ${it.pageId}: polygon ${it.polygon}, filter ${it.filter}")
    }
  }

  /** A preview frame (NV21 luminance, 120 x 160) of a white page with [margin] around it on a dark table. */
  private fun documentFrame(margin: Float) = ByteArray(120 * 160) { i ->
    val x = i % 120 / 120f
    // x and y are the column and row as fractions. For example, index 1330 is column 10, row 11,
    // so x ≈ 0.083 and y ≈ 0.069.
    val y = i / 120 / 160f
    // Inside the margin the byte is -30, which is 0xE2 and bright as unsigned luminance; outside
    // it is 40, which is dark. Margin 0.4 leaves the page the middle 20% of each axis, and 0.1
    // leaves it the middle 80%.
    if (x in margin..1 - margin && y in margin..1 - margin) -30 else 40
  }
}
