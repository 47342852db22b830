package io.gallero.sdk.ui.view.base

import android.media.MediaPlayer
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import io.gallero.sdk.R
import io.gallero.sdk.ui.camera.CameraScreenPresenter
import io.gallero.sdk.ui.camera.FinderCameraView

/**
 * An activity that shows a finder-style camera screen itself: its [screenNavigator] is bound while
 * the activity lives, the camera's presenter runs while the activity is resumed and the camera is
 * shown, and the camera permission answer goes to the camera view's listeners.
 */
abstract class CameraScreenActivity : FragmentActivity() {

  protected val screenNavigator = ScreenNavigator()
  private lateinit var screenCamera: FinderCameraView
  private lateinit var screenCameraPresenter: CameraScreenPresenter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    screenNavigator.bind(this)
  }

  /** Called from the subclass's onCreate with the screen's camera view and its presenter. */
  protected fun runCamera(camera: FinderCameraView, presenter: CameraScreenPresenter) {
    screenCamera = camera
    screenCameraPresenter = presenter
  }

  override fun onResume() {
    super.onResume()
    if (screenCamera.isVisible) screenCameraPresenter.resume(screenCamera)
  }

  override fun onPause() {
    screenCameraPresenter.pause()
    super.onPause()
  }

  override fun onDestroy() {
    screenNavigator.unbind()
    super.onDestroy()
  }

  @Deprecated("Still the permission answer's entry point on the activity version in use")
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == ScreenNavigator.PERMISSIONS_REQUEST_CAMERA) {
      screenCamera.cameraPermissionResult(ScreenNavigator.cameraGranted(requestCode, permissions, grantResults))
    }
  }

  /** Plays the success beep, raw/bleep. */
  protected fun playBeep() {
    MediaPlayer.create(this, R.raw.bleep)?.apply {
      setOnCompletionListener { it.release() }
      start()
    }
  }
}
