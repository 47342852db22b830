package io.gallero.sdk.example

import io.gallero.sdk.R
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
    val presenter = (activity.supportFragmentManager.findFragmentByTag(CameraFragment.TAG) as CameraFragment).cameraPresenter
    println("top bar: ${view.binding.cancelBtn.text} | ${view.binding.flashTextView.text} | ${view.binding.multiPageText.text}" +
        " (multi-page checked: ${view.binding.multiPageIcon.isChecked})")
    println("licence check on start:")
    printResult(activity)

    println("behind the licence check, the user refuses the camera:")
    presenter.cameraPermissionDenied()
    println("permission screen: ${view.permissionBinding.cameraPermissionDescription.text} [${view.permissionBinding.enableCameraBtn.text}]")
    view.permissionBinding.enableCameraBtn.performClick()
    println("opened: ${shadowOf(activity).nextStartedActivity?.action}")

    println("the user allows the camera and turns the flash on:")
    presenter.cameraPermissionGranted()
    view.binding.flashBtn.performClick()
    println("camera open: ${view.binding.galleroCameraView.isOpened}, flash: ${view.binding.galleroCameraView.isFlashEnabled}")
  }
}
