package io.gallero.sdk.ui.view.camera

import android.content.Context
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import javax.inject.Inject

/**
 * The document scanner's logic: licence and camera permission on resume, the toggles, cancel.
 */
class CameraPresenter @Inject constructor(
    private val navigator: Navigator,
    private val context: Context
) : DocumentCameraView.Listener {

  private var checkCameraPermissionUseCase: CheckCameraPermissionUseCase? = null
  private var view: DocumentCameraView? = null

  private var flashEnabled = false
  private var multiPageEnabled = false
  private var autoSnappingEnabled = false
  private var shutterSoundEnabled = true
  private var maxNumberOfPages = 0
  private var imageFilterType = ImageFilterType.NONE
  /** The longest side, in pixels, of a snapped page; 0 keeps the picture's size. */
  private var documentImageSizeLimit = 0

  fun setCheckCameraPermissionUseCase(useCase: CheckCameraPermissionUseCase) {
    checkCameraPermissionUseCase = useCase
  }

  fun setFlashEnabled(enabled: Boolean) {
    flashEnabled = enabled
    view?.useFlash(enabled)
    showToggles()
  }

  fun setMultiPageEnabled(enabled: Boolean) {
    multiPageEnabled = enabled
    showToggles()
  }

  fun setAutoSnappingEnabled(enabled: Boolean) {
    autoSnappingEnabled = enabled
    showToggles()
  }

  fun setShutterSoundEnabled(enabled: Boolean) {
    shutterSoundEnabled = enabled
  }

  fun setMaxNumberOfPages(pages: Int) {
    maxNumberOfPages = pages
  }

  fun setImageFilterType(type: ImageFilterType) {
    imageFilterType = type
  }

  fun setDocumentImageSizeLimit(limit: Int) {
    documentImageSizeLimit = limit
  }

  /**
   * With an invalid licence the screen is cancelled; otherwise the camera opens, or the camera
   * permission is asked for.
   */
  fun resume(view: DocumentCameraView) {
    this.view = view
    view.listener = this
    showToggles()
    if (!GalleroSDK(context).licenseInfo.isValid) {
      navigator.navigate("NAVIGATE_CANCEL_LICENSE_INVALID")
      return
    }
    if (checkCameraPermissionUseCase?.isGranted() == true) {
      cameraPermissionGranted()
    } else {
      navigator.navigate("NAVIGATE_REQUEST_CAMERA_PERMISSION")
    }
  }

  fun pause() {
    view?.closeCamera()
    view?.listener = null
    view = null
  }

  fun cameraPermissionGranted() {
    view?.openCamera(flashEnabled)
  }

  fun cameraPermissionDenied() {
    view?.showCameraPermissionView()
  }

  override fun onActivateCameraPermission() {
    navigator.navigate("NAVIGATE_CAMERA_PERMISSION_SETTINGS")
  }

  override fun onCancelClicked() {
    navigator.navigate("NAVIGATE_CANCEL_SNAPPING")
  }

  override fun onFlashClicked(enabled: Boolean) = setFlashEnabled(enabled)

  override fun onMultiPageClicked(enabled: Boolean) = setMultiPageEnabled(enabled)

  override fun onAutoSnappingClicked(enabled: Boolean) = setAutoSnappingEnabled(enabled)

  private fun showToggles() {
    view?.showToggles(flashEnabled, multiPageEnabled, autoSnappingEnabled)
  }
}
