package io.gallero.sdk.ui.camera

/**
 * What every camera screen's view tells its listeners: the permission answer and the user's clicks.
 */
interface CameraListener {
  fun cameraPermissionDenied()
  fun cameraPermissionGranted()
  fun onActivateCameraPermission()
  fun onCancelClicked()
  fun onFlashClicked()
}
