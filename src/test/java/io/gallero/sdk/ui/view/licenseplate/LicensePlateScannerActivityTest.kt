/*
 * Tests LicensePlateScannerActivity under Robolectric by pushing synthetic camera frames into its
 * camera view and checking the views, the confirmation dialog and the activity result. Each test
 * builds the activity through start, which can grant the camera permission and passes the
 * configuration map as the EXTRA_CONFIGURATION extra. Frames go in through push. The dialog is
 * read through dialog and answered through click, which idles the main looper so the button's
 * handling has run before the next assertion. The first two tests show that two agreeing plate
 * frames in a row open the dialog.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.licenseplate.LicensePlateScannerResult
import io.gallero.sdk.ui.view.base.EXTRA_CONFIGURATION
import io.gallero.sdk.ui.view.base.ScreenNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.Serializable
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LicensePlateScannerActivityTest {

    /**
     * A QR frame whose key=value lines hold the plate and the country code; the first test expects
     * the result ("B AB 123", "D") built from exactly these values.
     */
    private val plate = QrFrames.qrFrame("licensePlate=B AB 123\ncountryCode=D")
    /**
     * 300x300 bytes of -1, that is 0xFF, so every pixel has the highest luminance; the shake test
     * pushes it just before plate frames.
     */
    private val blank = PreviewFrame(ByteArray(300 * 300) { -1 }, 300, 300)

    /**
     * setup() runs create, start and resume, so the grant must come before it to be seen there;
     * with granted = false the permission stays ungranted and the test answers the request itself.
     */
    private fun start(config: HashMap<String, Serializable>, granted: Boolean = true): LicensePlateScannerActivity {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(LicensePlateScannerActivity::class.java, Intent().putExtra(EXTRA_CONFIGURATION, config)).setup().get()
    }

    private fun LicensePlateScannerActivity.push(vararg frames: PreviewFrame) =
        frames.forEach { scannerView.binding.galleroCameraView.pushFrame(it.data, it.width, it.height) }

    /**
     * The most recent AlertDialog, or null if none has been shown; a dismissed dialog stays the
     * latest, which is why isShowing can be checked after a click.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    /**
     * The button's click handling is finished only after the main looper has been idled, so result
     * and dismissal are checked after idle().
     */
    private fun click(button: Int) {
        dialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a plate that frames agree on is confirmed after a retry and returned`() {
        // Each entry customises one view, and the assertions that follow check that each value
        // landed where expected.
        val activity = start(hashMapOf(
            "cancelButtonTitle" to "Close", "finderLineWidth" to 7, "confirmationDialogTitle" to "Plate?",
            "confirmationDialogConfirmButtonTitle" to "Yes", "confirmationDialogAccentColor" to Color.RED,
            "confirmationDialogConfirmButtonFilled" to true, "confirmationDialogConfirmButtonFilledTextColor" to Color.BLUE))
        assertEquals("Close", activity.scannerView.binding.cancelBtn.text.toString())
        assertEquals(7, activity.scannerView.binding.finderOverlay.strokeWidth)

        // One plate frame opens no dialog, but the second agreeing frame does.
        activity.push(plate)
        assertNull(dialog())
        activity.push(plate)
        assertEquals("Plate?", shadowOf(dialog()).title)
        assertTrue(shadowOf(dialog()).message.endsWith("B AB 123"))
        // The confirm button's text colour comes from the filled-text-colour entry, and its
        // background is a ColorDrawable in the accent colour because the button is filled.
        val confirm = dialog().getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Yes", confirm.text.toString())
        assertEquals(Color.BLUE, confirm.currentTextColor)
        assertEquals(Color.RED, (confirm.background as ColorDrawable).color)

        // Declining dismisses the dialog without finishing the activity, and two fresh agreeing
        // frames open the dialog again.
        click(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(dialog().isShowing)
        assertFalse(activity.isFinishing)
        activity.push(plate, plate)
        assertTrue(dialog().isShowing)
        click(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result is serialised under EXTRA_LICENSE_PLATE_RESULT and compared by value with one
        // built from the frame's fields.
        assertEquals(LicensePlateScannerResult("B AB 123", "D"),
            shadowOf(activity).resultIntent.getSerializableExtra(EXTRA_LICENSE_PLATE_RESULT))
    }

    @Test
    fun `after a shake frames wait the shake delay`() {
        // The two plate frames right after blank open no dialog. After 500 ms, one more plate is
        // still not enough, but a second one is, so the frames inside the delay were not counted
        // toward agreement.
        val activity = start(hashMapOf("significantShakeDelay" to 500L))
        activity.push(blank, plate, plate)
        assertNull(dialog())
        // Advances the main looper's clock by the configured significantShakeDelay of 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        activity.push(plate)
        assertNull(dialog())
        activity.push(plate)
        assertTrue(dialog().isShowing)
    }

    @Test
    fun `permission answer, flash and cancel`() {
        val activity = start(hashMapOf(), granted = false)
        val view = activity.scannerView
        assertFalse(view.binding.galleroCameraView.isOpened)
        // The platform's permission answer is simulated by calling the callback directly with
        // PERMISSIONS_REQUEST_CAMERA. Denial shows the permission view, and a later grant opens
        // the camera.
        activity.onRequestPermissionsResult(ScreenNavigator.PERMISSIONS_REQUEST_CAMERA,
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(View.VISIBLE, view.permissionBinding.cameraPermissionView.visibility)
        activity.onRequestPermissionsResult(ScreenNavigator.PERMISSIONS_REQUEST_CAMERA,
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(view.binding.galleroCameraView.isOpened)
        view.binding.flashBtn.performClick()
        assertTrue(view.binding.galleroCameraView.isFlashEnabled)
        // Cancel ends with RESULT_CANCELED and finishes the activity.
        view.binding.cancelBtn.performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
