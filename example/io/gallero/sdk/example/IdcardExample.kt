/*
 * Walks the ID card scanner through a refused then granted camera answer, the flash, both card
 * sides and submit. Both answers go to the activity's permission callback with the same request
 * code, so the second call re-runs it with a grant. show pushes a 400-pixel frame built from
 * key=value text, then prints the field list's header, tip, image count and each row's texts. The
 * submitted fields come back from the result Intent.
 */
package io.gallero.sdk.example

import android.Manifest
import android.content.pm.PackageManager
import android.widget.LinearLayout
import android.widget.TextView
import io.gallero.sdk.R
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.ui.view.base.ScreenNavigator
import io.gallero.sdk.ui.view.idcard.EXTRA_ID_CARD_FIELDS
import io.gallero.sdk.ui.view.idcard.IdCardScannerActivity
import org.robolectric.Shadows.shadowOf

/** The ID card scanner, started by a host app: the user shows both sides of a card and submits. */
class IdcardExample : Runnable {
  override fun run() {
    val activity = startScreen(
        IdCardScannerActivity::class.java,
        hashMapOf("surname" to "Family name", "saveImageFace" to true, "topBarCancelButtonTitle" to "Close")
    ).get()
    val camera = activity.cameraView.cameraBinding
    fun show(frame: String) {
      println("the user shows: ${frame.replace('\n', ' ')}")
      QrFrames.qrFrame(frame, 400).let { camera.galleroCameraView.pushFrame(it.data, it.width, it.height) }
      val rows = activity.findViewById<LinearLayout>(R.id.fieldListRows)
      // The image count is half the child count of the images layout, so 4 children print as 2.
      println("  ${activity.findViewById<TextView>(R.id.fieldListHeader).text} | tip: ${activity.findViewById<TextView>(R.id.fieldListTip).text}" +
          " | images: ${activity.findViewById<LinearLayout>(R.id.fieldListImages).childCount / 2}")
      // Each row must be a LinearLayout whose children are all TextViews, or the casts throw.
      for (i in 0 until rows.childCount) {
        val row = rows.getChildAt(i) as LinearLayout
        println("  " + (0 until row.childCount).joinToString(" | ") { (row.getChildAt(it) as TextView).text })
      }
    }

    println("the camera permission is asked; the user refuses:")
    activity.onRequestPermissionsResult(ScreenNavigator.PERMISSIONS_REQUEST_CAMERA, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
    println("  ${activity.cameraView.permissionBinding.cameraPermissionDescription.text} [${activity.cameraView.permissionBinding.enableCameraBtn.text}]")
    println("the user allows it and turns the flash on:")
    activity.onRequestPermissionsResult(ScreenNavigator.PERMISSIONS_REQUEST_CAMERA, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
    camera.flashBtn.performClick()
    println("  camera open: ${camera.galleroCameraView.isOpened}, flash: ${camera.galleroCameraView.isFlashEnabled}, top bar: ${camera.cancelBtn.text}")

    show("documentType=IdCardFront\nSurname=MUSTERMANN\nGivenNames=ERIKA\nBirthDate=12.08.1983\nPhoto=0,0,40,50\nMaidenName=")
    show("documentType=IdCardBack\nAddress=HEIDESTRASSE 17, KOELN\nHeight=160 cm")
    println("the user submits:")
    activity.fieldListView.listBinding.idCardSubmitButton.performClick()
    printResult(activity)
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    val fields = shadowOf(activity).resultIntent.getSerializableExtra(EXTRA_ID_CARD_FIELDS) as List<IdScanResult.Field>
    // A field with an image gets its byte count in angle brackets; a field without one prints only
    // type=value.
    println("  " + fields.joinToString { "${it.type}=${it.value}" + (it.image?.let { image -> "<${image.size} bytes PNG>" } ?: "") })
  }
}
