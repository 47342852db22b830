/*
 * Plays a user through the licence plate scanner with a confirmation dialog. The camera is
 * refused, then granted, and the flash is turned on. Then come a white frame and two plate frames,
 * 500 ms of looper time and two more plate frames. A retry through the dialog's negative button
 * and a confirm through its positive one follow, with the dialog printed each time.
 */
package io.gallero.sdk.example

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.ui.view.base.ScreenNavigator
import io.gallero.sdk.ui.view.licenseplate.EXTRA_LICENSE_PLATE_RESULT
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** The licence plate scanner, started by a host app. */
class LicenseplateExample : Runnable {
  override fun run() {
    val activity = startScreen(
        LicensePlateScannerActivity::class.java,
        hashMapOf("finderTextHint" to "Scan the plate", "confirmationDialogTitle" to "Your plate?",
            "confirmationDialogConfirmButtonTitle" to "Yes", "significantShakeDelay" to 500L)
    ).get()
    val view = activity.scannerView
    val looper = shadowOf(Looper.getMainLooper())
    fun push(frame: PreviewFrame) = view.binding.galleroCameraView.pushFrame(frame.data, frame.width, frame.height)
    fun answer(result: Int) = activity.onRequestPermissionsResult(
        ScreenNavigator.PERMISSIONS_REQUEST_CAMERA, arrayOf(Manifest.permission.CAMERA), intArrayOf(result))
    // Only a dialog that is still showing counts; a dismissed latest dialog reads as null.
    fun dialog() = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
    // Blank lines in the message collapse to a single space to keep the printout on one line. With
    // no dialog showing, it prints null.
    fun showDialog() = println("dialog: ${dialog()?.let { "${shadowOf(it).title} | ${shadowOf(it).message.toString().replace("\n\n", " ")} " +
        "[${it.getButton(DialogInterface.BUTTON_NEGATIVE).text}] [${it.getButton(DialogInterface.BUTTON_POSITIVE).text}]" }}")
    println("top bar: ${view.binding.cancelBtn.text}, finder hint: ${view.binding.finderDescription.text}")

    println("the user refuses the camera, then allows it and turns the flash on:")
    answer(PackageManager.PERMISSION_DENIED)
    println("permission screen: ${view.permissionBinding.cameraPermissionDescription.text}")
    answer(PackageManager.PERMISSION_GRANTED)
    view.binding.flashBtn.performClick()
    println("camera open: ${view.binding.galleroCameraView.isOpened}, flash: ${view.binding.galleroCameraView.isFlashEnabled}")

    val plate = QrFrames.qrFrame("licensePlate=B AB 123\ncountryCode=D")
    println("the camera shakes onto the plate (two frames):")
    // Every byte is -1, which is 0xFF unsigned, so this frame is plain white and the view changes
    // with the plate frame after it.
    push(PreviewFrame(ByteArray(300 * 300) { -1 }, 300, 300))
    push(plate)
    push(plate)
    showDialog()
    println("half a second later, two steady frames:")
    // Advances the main looper's clock by 500 ms and runs the tasks that fall due, the same figure
    // as the configured delay of 500.
    looper.idleFor(Duration.ofMillis(500))
    push(plate)
    push(plate)
    showDialog()
    println("the user retries, then confirms the next reading:")
    // With no dialog showing, the ?. chain skips the click.
    dialog()?.getButton(DialogInterface.BUTTON_NEGATIVE)?.performClick()
    looper.idle()
    showDialog()
    push(plate)
    push(plate)
    dialog()?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
    looper.idle()
    printResult(activity)
    // resultIntent can be null, and then this prints null.
    println("plate: ${shadowOf(activity).resultIntent?.getSerializableExtra(EXTRA_LICENSE_PLATE_RESULT)}")
  }
}
