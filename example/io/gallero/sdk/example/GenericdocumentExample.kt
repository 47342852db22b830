/*
 * Shows both sides of a driver licence to the generic document recognizer and prints the visible
 * field sheet after each. Each side is a 400 x 400 frame built from text that starts with
 * documentType. Submit ends the screen, and the returned fields print as name=value.
 */
package io.gallero.sdk.example

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import io.gallero.genericdocument.entity.*
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.ui.view.base.ScreenNavigator
import io.gallero.sdk.ui.view.genericdocument.EXTRA_GENERIC_DOCUMENT_FIELDS
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity
import org.robolectric.Shadows.shadowOf

/** The generic document recognizer: the user shows both sides of a driver licence and submits. */
class GenericdocumentExample : Runnable {
  /**
   * Flattens a view tree depth first. A TextView gives its text, and a group joins the non-empty
   * texts of its visible children with " | ". A view that is neither fails the cast and throws.
   */
  private fun texts(v: View): String = if (v is TextView) "${v.text}"
  else (v as ViewGroup).children.filter { it.isVisible }.map(::texts).filter(String::isNotEmpty).joinToString(" | ")

  override fun run() {
    val activity = startScreen(GenericDocumentRecognizerActivity::class.java, hashMapOf(
        "fieldsDisplayConfiguration" to hashMapOf("Surname" to FieldProperties("Name"), "Number" to FieldProperties("", false)),
        "documentsDisplayConfiguration" to hashMapOf("DriverLicenseFront" to DocumentProperties("Driver licence")))).get()
    println("the user allows the camera")
    activity.onRequestPermissionsResult(ScreenNavigator.PERMISSIONS_REQUEST_CAMERA, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
    // After the type line, each newline-separated key=value pair is one field: three on the front
    // and one on the back.
    for (frame in listOf("DriverLicenseFront\nSurname=MUSTERMANN\nGivenNames=ERIKA\nNumber=B072", "DriverLicenseBack\nCategories=AM, B")) {
      println("the user shows: documentType=${frame.replace('\n', ' ')}")
      QrFrames.qrFrame("documentType=$frame", 400).let { activity.cameraView.binding.galleroCameraView.pushFrame(it.data, 400, 400) }
      println("  the sheet: " + texts(activity.fieldListView))
    }
    println("the user submits:")
    activity.fieldListView.binding.genericDocumentSubmitButton.performClick()
    printResult(activity)
    @Suppress("DEPRECATION")
    val fields = shadowOf(activity).resultIntent.getSerializableExtra(EXTRA_GENERIC_DOCUMENT_FIELDS) as List<*>
    println("  " + fields.joinToString { (it as Field).run { "$name=$value" } })
  }
}
