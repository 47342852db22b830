package io.gallero.sdk.ui.view.camera

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.R
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.databinding.GalleroSdkCameraPermissionViewBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * The document scanner's camera: preview, polygon, hint, top-bar toggles, shutter and the camera
 * permission screen. It tells its [listener] what the user does.
 */
class DocumentCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

  interface Listener {
    fun onCancelClicked()
    fun onActivateCameraPermission()
    fun onFlashClicked(enabled: Boolean)
    fun onMultiPageClicked(enabled: Boolean)
    fun onAutoSnappingClicked(enabled: Boolean)
  }

  val binding: GalleroSdkCameraViewBinding = GalleroSdkCameraViewBinding.inflate(LayoutInflater.from(context), this, true)

  val permissionBinding: GalleroSdkCameraPermissionViewBinding =
      GalleroSdkCameraPermissionViewBinding.bind(binding.root.findViewById(R.id.cameraPermissionView))

  var listener: Listener? = null

  var hintTooDark = "It's too dark"
  var hintTooNoisy = "The background is too noisy"
  var hintBadAngles = "Hold the camera straight"
  var hintBadAspectRatio = "Wrong aspect ratio"
  var hintTooSmall = "Move closer"
  var hintDontMove = "Don't move"
  var hintNothingDetected = "No document found"
  var hintOffCenter = "Move the document to the centre"
  /** The page counter's text; %d stands for the count. */
  var pageText = "%d Pages"

  /** Whether a bad aspect ratio still counts as a good document. */
  var ignoreBadAspectRatio = false
  var acceptedAngleScore = 75.0
  var acceptedSizeScore = 80.0
  var autosnappingSensitivity = 0.66f
    private set

  var cameraOrientationMode = CameraOrientationMode.NONE
    set(value) {
      field = value
      value.lock(this)
    }

  var cameraModule: CameraModule
    get() = binding.galleroCameraView.cameraModule
    set(value) {
      binding.galleroCameraView.cameraModule = value
    }

  var cameraPreviewMode: CameraPreviewMode
    get() = binding.galleroCameraView.previewMode
    set(value) {
      binding.galleroCameraView.previewMode = value
    }

  init {
    binding.cancelBtn.setOnClickListener { listener?.onCancelClicked() }
    permissionBinding.enableCameraBtn.setOnClickListener { listener?.onActivateCameraPermission() }
    binding.flashBtn.setOnClickListener { listener?.onFlashClicked(!binding.flashIcon.isChecked) }
    binding.multiPageBtn.setOnClickListener { listener?.onMultiPageClicked(!binding.multiPageIcon.isChecked) }
    binding.autoSnapBtn.setOnClickListener { listener?.onAutoSnappingClicked(!binding.automaticIcon.isChecked) }
  }

  fun setAutosnappingSensitivity(sensitivity: Float) {
    autosnappingSensitivity = sensitivity
  }

  fun setShutterButtonHidden(hidden: Boolean) {
    binding.shutterBtn.visibility = if (hidden) View.GONE else View.VISIBLE
  }

  fun setPageTextContentDescription(description: String) {
    binding.saveBtn.contentDescription = description
  }

  /** Shows the toggles' checked states. */
  fun showToggles(flash: Boolean, multiPage: Boolean, autoSnapping: Boolean) {
    binding.flashIcon.isChecked = flash
    binding.flashTextView.isChecked = flash
    binding.multiPageIcon.isChecked = multiPage
    binding.multiPageText.isChecked = multiPage
    binding.automaticIcon.isChecked = autoSnapping
    binding.automaticText.isChecked = autoSnapping
    binding.shutterBtn.isAutoMode = autoSnapping
  }

  fun openCamera(flash: Boolean) {
    permissionBinding.cameraPermissionView.visibility = View.GONE
    binding.galleroCameraView.useFlash(flash)
    binding.galleroCameraView.open()
  }

  fun useFlash(flash: Boolean) {
    binding.galleroCameraView.useFlash(flash)
  }

  fun closeCamera() {
    binding.galleroCameraView.close()
  }

  fun showCameraPermissionView() {
    permissionBinding.cameraPermissionView.visibility = View.VISIBLE
  }
}
