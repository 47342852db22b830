package io.gallero.sdk.ui.view.camera

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.R
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.GalleroCameraView
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.core.detection.DetectionStatus
import io.gallero.sdk.core.detection.DocumentDetector
import io.gallero.sdk.databinding.GalleroSdkCameraPermissionViewBinding
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * The document scanner's camera: preview, polygon, hint, top-bar toggles, shutter and the camera
 * permission screen. Every preview frame goes through document detection. It tells its [listener]
 * what the user does, and when an OK document was held long enough to snap by itself.
 */
class DocumentCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

  interface Listener {
    fun onCancelClicked()
    fun onActivateCameraPermission()
    fun onFlashClicked(enabled: Boolean)
    fun onMultiPageClicked(enabled: Boolean)
    fun onAutoSnappingClicked(enabled: Boolean)
    /** The shutter was pressed, or auto-snapping fired. */
    fun onSnap()
    fun onSaveClicked()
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
  /** From 0 to 1: an OK document snaps by itself after being held (1 - sensitivity) * 3 s. */
  var autosnappingSensitivity = 0.66f
    private set

  /** When the current run of OK frames began while auto-snapping; -1 when there is none. */
  private var okSince = -1L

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
    binding.shutterBtn.setOnClickListener { listener?.onSnap() }
    binding.saveBtn.setOnClickListener { listener?.onSaveClicked() }
    binding.galleroCameraView.addFrameHandler { handleFrame(it) }
  }

  private fun handleFrame(frame: PreviewFrame): Boolean {
    val result = DocumentDetector(acceptedAngleScore, acceptedSizeScore).detect(frame)
    val ok = result.status == DetectionStatus.OK ||
        ignoreBadAspectRatio && result.status == DetectionStatus.OK_BUT_BAD_ASPECT_RATIO
    binding.polygonView.setPolygon(result.polygon, ok)
    val now = SystemClock.uptimeMillis()
    okSince = if (!ok || !binding.shutterBtn.isAutoMode) -1 else if (okSince < 0) now else okSince
    val delay = ((1 - autosnappingSensitivity) * 3000).toLong()
    val progress = if (okSince < 0) 0f else if (delay <= 0) 1f else minOf(1f, (now - okSince).toFloat() / delay)
    binding.polygonView.autoSnapProgress = progress
    showHint(if (ok) hintDontMove.takeIf { okSince >= 0 } else when (result.status) {
      DetectionStatus.OK -> null
      DetectionStatus.OK_BUT_TOO_SMALL -> hintTooSmall
      DetectionStatus.OK_BUT_BAD_ANGLES -> hintBadAngles
      DetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> hintBadAspectRatio
      DetectionStatus.OK_BUT_OFF_CENTER -> hintOffCenter
      DetectionStatus.ERROR_NOTHING_DETECTED -> hintNothingDetected
      DetectionStatus.ERROR_TOO_DARK -> hintTooDark
      DetectionStatus.ERROR_TOO_NOISY -> hintTooNoisy
    })
    if (progress >= 1f) {
      okSince = -1
      listener?.onSnap()
    }
    return true
  }

  private fun showHint(text: String?) {
    binding.hint.text = text
    binding.hint.visibility = if (text == null) View.GONE else View.VISIBLE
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

  /** Takes a picture of the document, showing the progress until it is taken; false when none can be taken. */
  fun takePicture(callback: GalleroCameraView.PictureCallback): Boolean =
      binding.galleroCameraView.takePicture { jpeg, orientation ->
        binding.progressView.visibility = View.GONE
        callback.onPictureTaken(jpeg, orientation)
      }.also { if (it) binding.progressView.visibility = View.VISIBLE }

  /** The page counter on the save button: [pageText] with the count. */
  fun showPageCount(count: Int) {
    binding.saveBtn.text = String.format(pageText, count)
    binding.saveBtn.visibility = View.VISIBLE
  }

  fun showCameraPermissionView() {
    permissionBinding.cameraPermissionView.visibility = View.VISIBLE
  }
}
