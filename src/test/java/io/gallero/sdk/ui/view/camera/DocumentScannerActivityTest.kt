/*
 * Robolectric tests of the document scanner screen through its activity, fragment and camera view,
 * which start looks up after each launch. They cover configuration parameters reaching their
 * views, resource colour defaults for the top bar buttons, a ClassCastException for a wrongly
 * typed value, the permission answer by request code, and the navigator's events. In this
 * environment the licence check fails and the screen finishes with RESULT_CANCELED at once, so
 * tests that need an open camera call the presenter's cameraPermissionGranted themselves.
 */
package io.gallero.sdk.ui.view.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.content.ContextCompat
import io.gallero.sdk.R
import io.gallero.sdk.ui.view.base.EXTRA_CONFIGURATION
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerAccessibilityConfiguration
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams.*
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

@RunWith(RobolectricTestRunner::class)
class DocumentScannerActivityTest {

  private lateinit var activity: DocumentScannerActivity
  private lateinit var fragment: CameraFragment
  private lateinit var view: DocumentCameraView

  /**
   * Each call replaces activity, fragment and view, so a test may call it twice and later asserts
   * see only the second screen.
   */
  private fun start(vararg config: Pair<String, Serializable>) {
    activity = Robolectric.buildActivity(
        DocumentScannerActivity::class.java, Intent().putExtra(EXTRA_CONFIGURATION, hashMapOf(*config))
    ).setup().get()
    fragment = activity.supportFragmentManager.findFragmentByTag(CameraFragment.TAG) as CameraFragment
    view = activity.findViewById(R.id.cameraView)
  }

  private fun checkedColor(colors: android.content.res.ColorStateList, checked: Boolean) =
      colors.getColorForState(intArrayOf(if (checked) android.R.attr.state_checked else -android.R.attr.state_checked), 0)

  @Test
  fun `the screen takes its configuration and the invalid licence cancels it`() {
    start(CANCEL_BUTTON_TITLE.key to "Close", FLASH_ENABLED.key to true)

    assertEquals("Close", view.binding.cancelBtn.text.toString())
    assertTrue(activity.isFinishing)
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)

    // behind the licence check: the permission answer opens the camera with the configured flash
    fragment.cameraPresenter.cameraPermissionGranted()
    assertTrue(view.binding.galleroCameraView.isOpened)
    assertTrue(view.binding.galleroCameraView.isFlashEnabled)
  }

  @Test
  fun `each parameter reaches its step by position and an absent one keeps the layout`() {
    // Twelve strings in label and hint pairs; the asserts below expect the shutter and save
    // buttons to show label and hint joined by a newline.
    val accessibility = DocumentScannerAccessibilityConfiguration(
        "Cancel", "closes", "Pages", "shows", "Flash", "toggles", "Multi", "m", "Auto", "a", "Snap", "s")
    start(
        DELAY_AFTER_FOCUS_COMPLETE_MS.key to 300L, ORIENTATION_LOCK_MODE.key to
            io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode.LANDSCAPE,
        TEXT_HINT_OFF_CENTER.key to "Centre it", POLYGON_COLOR.key to Color.RED, POLYGON_DRAW_SHADOWS.key to true,
        POLYGON_COLOR_OK.key to Color.YELLOW,
        BOTTOM_BAR_BACKGROUND_COLOR.key to Color.BLUE, CAMERA_BACKGROUND_COLOR.key to Color.GREEN,
        AUTO_SNAPPING_BUTTON_TITLE.key to "Auto", TEXT_HINT_TOO_DARK.key to "Light!", PAGE_COUNTER_BUTTON_TITLE.key to "%d p",
        MULTI_PAGE_BUTTON_HIDDEN.key to true, ENABLE_CAMERA_BUTTON_TITLE.key to "Allow",
        USE_BUTTONS_ALL_CAPS.key to false, ACCESSIBILITY_CONFIGURATION.key to accessibility)

    with(view.binding) {
      assertEquals(300L, galleroCameraView.delayAfterFocusCompleteMs)
      // LANDSCAPE from the configuration reaches the activity as the platform's landscape request.
      assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
      assertEquals("Centre it", view.hintOffCenter)
      assertEquals(Color.RED, polygonView.strokeColor)
      assertEquals(Color.YELLOW, polygonView.strokeColorOK)
      assertTrue(polygonView.isDrawShadows)
      // Background colours are read as ColorDrawable, so they are expected to be set as plain
      // colours.
      assertEquals(Color.BLUE, (cameraBottomToolbar.background as ColorDrawable).color)
      assertEquals(Color.GREEN, (cameraHolder.background as ColorDrawable).color)
      assertEquals("Auto", automaticText.text.toString())
      assertEquals("Light!", view.hintTooDark)
      assertEquals("%d p", view.pageText)
      assertEquals(View.GONE, multiPageBtn.visibility)
      assertEquals("Allow", view.permissionBinding.enableCameraBtn.text.toString())
      assertFalse(cancelBtn.isAllCaps)
      assertEquals("Snap\ns", shutterBtn.contentDescription)
      assertEquals("Pages\nshows", saveBtn.contentDescription)
      // absent parameters leave the layout's defaults
      assertEquals(View.VISIBLE, autoSnapBtn.visibility)
      assertEquals(View.VISIBLE, shutterBtn.visibility)
    }
  }

  @Test
  fun `top bar buttons take the resource colours unless a colour is configured`() {
    start()
    val accent = ContextCompat.getColor(activity, R.color.gallero_sdk_colorAccent)
    val inactive = ContextCompat.getColor(activity, R.color.gallero_sdk_camera_tool_button_color_inactive)
    // With nothing configured, checked uses the accent resource and unchecked the inactive
    // resource.
    assertEquals(accent, checkedColor(view.binding.flashTextView.textColors, true))
    assertEquals(inactive, checkedColor(view.binding.flashTextView.textColors, false))

    start(TOP_BAR_BUTTONS_INACTIVE_COLOR.key to Color.MAGENTA)
    // Configuring only the inactive colour changes the unchecked state and leaves checked at the
    // accent.
    assertEquals(accent, checkedColor(view.binding.multiPageText.textColors, true))
    assertEquals(Color.MAGENTA, checkedColor(view.binding.multiPageText.textColors, false))
  }

  @Test
  fun `a value of the wrong type fails`() {
    // The wrong type fails during launch, so start throws before it assigns activity.
    assertThrows(ClassCastException::class.java) { start(FLASH_ENABLED.key to "yes") }
  }

  @Test
  fun `the permission answer opens the camera or shows the permission screen`() {
    start()
    val denied = intArrayOf(PackageManager.PERMISSION_DENIED)
    val granted = intArrayOf(PackageManager.PERMISSION_GRANTED)
    // Request code 1 is not the fragment's camera code, so the answer is ignored and the
    // permission view stays hidden.
    fragment.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), denied)
    assertEquals(View.GONE, view.permissionBinding.cameraPermissionView.visibility)
    fragment.onRequestPermissionsResult(CameraFragment.PERMISSIONS_REQUEST_CAMERA, arrayOf(Manifest.permission.CAMERA), denied)
    assertEquals(View.VISIBLE, view.permissionBinding.cameraPermissionView.visibility)
    // A later grant both opens the camera and hides the permission view shown by the denial.
    fragment.onRequestPermissionsResult(CameraFragment.PERMISSIONS_REQUEST_CAMERA, arrayOf(Manifest.permission.CAMERA), granted)
    assertTrue(view.binding.galleroCameraView.isOpened)
    assertEquals(View.GONE, view.permissionBinding.cameraPermissionView.visibility)
  }

  @Test
  fun `toggles tell the presenter and the navigator dispatches each event`() {
    start()
    fragment.cameraPresenter.cameraPermissionGranted()
    // With the camera open, one click each turns flash and automatic snapping on, while the
    // multi-page toggle stays off.
    view.binding.flashBtn.performClick()
    view.binding.autoSnapBtn.performClick()
    assertTrue(view.binding.galleroCameraView.isFlashEnabled)
    assertTrue(view.binding.automaticIcon.isChecked && view.binding.shutterBtn.isAutoMode)
    assertFalse(view.binding.multiPageIcon.isChecked)

    // the licence check asked for nothing else; the permission request reaches the fragment
    assertTrue(fragment.getNavigator().navigate("NAVIGATE_REQUEST_CAMERA_PERMISSION"))
    assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
    view.permissionBinding.enableCameraBtn.performClick()
    // The enable button opens the app's details page in the system settings.
    assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    // navigate returns whether an event was handled, so an unknown string gives false.
    assertFalse(fragment.getNavigator().navigate("SOMETHING_ELSE"))
    val result = Intent().putExtra("pages", 2)
    // An Intent is handled as the screen's result and sets RESULT_OK.
    assertTrue(fragment.getNavigator().navigate(result))
    assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    @Suppress("DEPRECATION") activity.onBackPressed()
    // Back then replaces the earlier RESULT_OK with RESULT_CANCELED.
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
  }
}
