/*
 * Drives the health insurance card scanner with complete validation. After the start-up result
 * prints, the camera is granted through the fragment's presenter. Three text frames are then
 * pushed, each followed by the detection status: unrelated text, the card cut before its
 * institution lines, and the whole card. The extractedFields extra of the result Intent is printed
 * last.
 */
package io.gallero.sdk.example

import io.gallero.hicscanner.HealthInsuranceCardValidationType
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.R
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import org.robolectric.Shadows.shadowOf

/** The health insurance card scanner, started by a host app. */
class HicExample : Runnable {
  override fun run() {
    val activity = startScreen(
        HealthInsuranceCardScannerActivity::class.java,
        hashMapOf("validationType" to HealthInsuranceCardValidationType.COMPLETE, "cancelButtonTitle" to "Close")
    ).get()
    val view = activity.findViewById<HealthInsuranceCardCameraView>(R.id.hicCameraView)
    println("top bar: ${view.cameraBinding.cancelBtn.text} | finder: ${view.cameraBinding.finderDescription.text}")
    println("licence check on start:")
    printResult(activity)

    println("behind the licence check, the user allows the camera and shows a paper, half a card, a card:")
    // !! throws if cameraFragment is null at this point.
    activity.cameraFragment!!.healthInsuranceCardCameraPresenter.cameraPermissionGranted()
    val card = "SURNAME=Muster\nGIVEN_NAME=Erika\nDATE_OF_BIRTH=12/08/1964\nPERSONAL_IDENTIFICATION_NUMBER=A123456789\n" +
        "INSTITUTION_NUMBER=101575519\nINSTITUTION_NAME=AOK\nCARD_NUMBER=80276883110000012345\nCARD_EXPIRATION_DATE=31/12/2030"
    // substringBefore keeps the lines from surname through personal identification number and
    // drops the institution, card number and expiry lines.
    for (text in listOf("shopping list", card.substringBefore("INSTITUTION"), card)) {
      val frame = QrFrames.qrFrame(text)
      view.cameraBinding.galleroCameraView.pushFrame(frame.data, frame.width, frame.height)
      println("status: ${view.detectionStatusView.text}")
    }
    printResult(activity)
    println("card: ${shadowOf(activity).resultIntent.getSerializableExtra("extractedFields") as HealthInsuranceCardRecognitionResult}")
  }
}
