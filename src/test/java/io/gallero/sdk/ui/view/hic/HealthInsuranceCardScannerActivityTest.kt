/*
 * Robolectric tests for HealthInsuranceCardScannerActivity, built lazily with a NOT_EXPIRED
 * validation type, three status texts and a cancel title. card pushes a QR frame that lists every
 * FieldType as key=value; it can leave some out and set the expiration date. result pairs the
 * result code with the returned recognition result. The tests cover a successful scan, the status
 * texts for failed detection and failed validation, and the navigator's result, cancel and
 * permission flows. Frames are only processed after cameraPermissionGranted has been called on the
 * fragment's presenter.
 */
package io.gallero.sdk.ui.view.hic

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import io.gallero.hicscanner.HealthInsuranceCardValidationType
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult.FieldType
import io.gallero.sdk.R
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.ui.view.base.EXTRA_CONFIGURATION
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.Serializable

@RunWith(RobolectricTestRunner::class)
class HealthInsuranceCardScannerActivityTest {

  /**
   * JUnit makes a new test instance for each test method, so every test builds its own activity on
   * first access.
   */
  private val activity by lazy {
    Robolectric.buildActivity(
        HealthInsuranceCardScannerActivity::class.java,
        Intent().putExtra(EXTRA_CONFIGURATION, hashMapOf<String, Serializable>(
            "validationType" to HealthInsuranceCardValidationType.NOT_EXPIRED,
            "detectionStatusFailedDetectionText" to "no card",
            "detectionStatusFailedValidationText" to "invalid",
            "detectionStatusSuccessText" to "done",
            "cancelButtonTitle" to "Close"))
    ).setup().get()
  }
  /**
   * These getters look the fragment and view up again on every access.
   */
  private val fragment get() = activity.cameraFragment!!
  private val view get() = activity.findViewById<HealthInsuranceCardCameraView>(R.id.hicCameraView)

  private fun card(vararg without: FieldType, expires: String = "31/12/2099") {
    val text = FieldType.values().filter { it !in without }
        .joinToString("\n") { "$it=" + if (it == FieldType.CARD_EXPIRATION_DATE) expires else "x$it" }
    QrFrames.qrFrame(text).let { view.cameraBinding.galleroCameraView.pushFrame(it.data, it.width, it.height) }
  }

  /**
   * resultIntent can be null before any result is set, and then the second value of the pair is
   * null.
   */
  private fun result() = shadowOf(activity).resultCode to
      shadowOf(activity).resultIntent?.getSerializableExtra("extractedFields") as HealthInsuranceCardRecognitionResult?

  @Test
  fun `a card frame ends the screen with its fields`() {
    assertEquals("Close", view.cameraBinding.cancelBtn.text.toString())
    assertEquals(activity.getColor(R.color.gallero_sdk_colorAccent), view.cameraBinding.cancelBtn.currentTextColor)
    // Right after setup the screen already reports finishing with RESULT_CANCELED. The test still
    // expects a later frame to set RESULT_OK.
    assertTrue(activity.isFinishing)
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)

    // behind the licence check
    fragment.healthInsuranceCardCameraPresenter.cameraPermissionGranted()
    card()
    assertEquals("done", view.detectionStatusView.text.toString())
    val (code, card) = result()
    assertEquals(Activity.RESULT_OK, code)
    assertEquals("xSURNAME", card!!.fields[FieldType.SURNAME])
    assertEquals("31/12/2099", card.fields[FieldType.CARD_EXPIRATION_DATE])
  }

  @Test
  fun `status texts follow the outcome and the validation type`() {
    fragment.healthInsuranceCardCameraPresenter.cameraPermissionGranted()
    // Every byte is -1, that is luminance 255, so the frame is blank and no card is found.
    val blank = ByteArray(300 * 300) { -1 }
    view.cameraBinding.galleroCameraView.pushFrame(blank, 300, 300)
    assertEquals("no card", view.detectionStatusView.text.toString())
    // A QR code without card fields counts as failed detection, not failed validation.
    QrFrames.qrFrame("HELLO=world").let { view.cameraBinding.galleroCameraView.pushFrame(it.data, it.width, it.height) }
    assertEquals("no card", view.detectionStatusView.text.toString())
    // Leaving out INSTITUTION_NAME makes the card fail validation.
    card(FieldType.INSTITUTION_NAME)
    assertEquals("invalid", view.detectionStatusView.text.toString())
    // With NOT_EXPIRED, a past date fails validation, and so does a date in another format, as
    // shown next.
    card(expires = "01/01/2001")
    assertEquals("invalid", view.detectionStatusView.text.toString())
    card(expires = "2099-12-31")
    assertEquals("invalid", view.detectionStatusView.text.toString())
    // None of the failed frames set a result.
    assertEquals(null, result().second)
  }

  @Test
  fun `the navigator takes the scan, the cancel and the permission flow`() {
    val navigator = fragment.getNavigator()
    val card = HealthInsuranceCardRecognitionResult(HealthInsuranceCardRecognitionResult.RecognitionStatus.SUCCESS, emptyMap())
    assertTrue(navigator.navigate(card))
    // The same card object is expected back under "extractedFields", with RESULT_OK.
    assertEquals(Activity.RESULT_OK to card, result())
    @Suppress("DEPRECATION") activity.onBackPressed()
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)

    // asked for the camera, the user refuses: the permission screen leads to the app's settings
    assertTrue(navigator.navigate("NAVIGATE_REQUEST_CAMERA_PERMISSION"))
    val request = shadowOf(activity).lastRequestedPermission
    assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
    // The denial is handled through posted work, so the looper is idled before the permission view
    // is checked.
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(View.VISIBLE, view.permissionBinding.cameraPermissionView.visibility)
    view.permissionBinding.enableCameraBtn.performClick()
    // The enable button opens the app's details page in the system settings.
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

    // the user allows it in the end: the camera opens (answers to other requests are ignored)
    val camera = arrayOf(Manifest.permission.CAMERA)
    // Request code 1 leaves the camera closed. Only the fragment's PERMISSIONS_REQUEST_CAMERA code
    // opens it and hides the permission view.
    fragment.onRequestPermissionsResult(1, camera, intArrayOf(PackageManager.PERMISSION_GRANTED))
    assertFalse(view.cameraBinding.galleroCameraView.isOpened)
    fragment.onRequestPermissionsResult(BaseHealthInsuranceCardCameraFragment.PERMISSIONS_REQUEST_CAMERA, camera, intArrayOf(PackageManager.PERMISSION_GRANTED))
    assertTrue(view.cameraBinding.galleroCameraView.isOpened)
    assertEquals(View.GONE, view.permissionBinding.cameraPermissionView.visibility)
  }
}
