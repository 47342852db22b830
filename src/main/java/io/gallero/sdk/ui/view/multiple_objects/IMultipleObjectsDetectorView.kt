package io.gallero.sdk.ui.view.multiple_objects

import io.gallero.sdk.ui.camera.CameraListener

/**
 * The multiple objects detector's camera: what its listeners hear. The screen itself is not part of
 * this code.
 */
interface IMultipleObjectsDetectorView {

  interface Listener : CameraListener {
    fun imageSnapped(image: ByteArray, imageOrientation: Int)
    fun onBatchModeClicked()
    fun onCameraOpened()
    fun onLicenseInvalid()
    fun onSaveClicked()
  }
}
