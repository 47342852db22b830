package io.gallero.sdk.ui.view.camera

import android.app.Activity
import android.content.Intent
import android.view.View
import io.gallero.sdk.ui.view.base.EXTRA_CONFIGURATION
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DocumentScannerActivityTest {

  private fun start(config: HashMap<String, java.io.Serializable>) =
      Robolectric.buildActivity(
          DocumentScannerActivity::class.java,
          Intent().putExtra(EXTRA_CONFIGURATION, config)
      ).setup()

  @Test
  fun `the screen takes its configuration and the invalid licence cancels it`() {
    val controller = start(hashMapOf("cancelButtonTitle" to "Close", "flashEnabled" to true))
    val activity = controller.get()
    val fragment = activity.supportFragmentManager.findFragmentByTag(CameraFragment.TAG) as CameraFragment
    val view = activity.findViewById<DocumentCameraView>(io.gallero.sdk.R.id.cameraView)

    assertEquals("Close", view.binding.cancelBtn.text.toString())
    assertTrue(activity.isFinishing)
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)

    // behind the licence check: the permission answer opens the camera with the configured flash
    fragment.cameraPresenter.cameraPermissionGranted()
    assertTrue(view.binding.galleroCameraView.isOpened)
    assertTrue(view.binding.galleroCameraView.isFlashEnabled)
    assertFalse(view.permissionBinding.cameraPermissionView.visibility == View.VISIBLE)
  }
}
