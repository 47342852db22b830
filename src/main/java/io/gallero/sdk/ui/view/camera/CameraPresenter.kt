/*
 * Holds the scanner settings and the snapped pages in fields that outlive any one view.
 * Configuration steps and the view's toggle clicks write those fields through the same setters.
 * resume attaches a DocumentCameraView and registers this presenter as its listener, and pause
 * detaches both. A snap goes from onSnap to view.takePicture, and its callback passes the decoded
 * bitmap to addPage. addPage scales, detects, filters and stores the page, then either waits for
 * more pages or hands all of them to the navigator. setCheckCameraPermissionUseCase has to be
 * called before resume, or the permission is requested on every resume.
 */
package io.gallero.sdk.ui.view.camera

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaActionSound
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.core.detection.DocumentDetector
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.applyTo
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * The document scanner's logic: licence and camera permission on resume, the toggles, cancel, and
 * snapping: each picture becomes a stored [Page]; the screen ends with the pages.
 */
class CameraPresenter @Inject constructor(
    private val navigator: Navigator,
    private val context: Context
) : DocumentCameraView.Listener {

  /**
   * While this is null, resume counts the permission as not granted and navigates to the request.
   */
  private var checkCameraPermissionUseCase: CheckCameraPermissionUseCase? = null
  private var view: DocumentCameraView? = null

  /**
   * Flash starts off and shutter sound starts on; a maxNumberOfPages of 0 means no page limit.
   */
  private var flashEnabled = false
  private var multiPageEnabled = false
  private var autoSnappingEnabled = false
  private var shutterSoundEnabled = true
  private var maxNumberOfPages = 0
  private var imageFilterType = ImageFilterType.NONE
  /** The longest side, in pixels, of a snapped page; 0 keeps the picture's size. */
  private var documentImageSizeLimit = 0

  /**
   * The pages are kept across pause and resume, and nothing here removes them, so every snap adds
   * to the same list.
   */
  private val pages = ArrayList<Page>()
  /** A picture is on its way. */
  private var snapping = false
  /**
   * The MediaActionSound is created only when the first shutter sound plays.
   */
  private val shutterSound by lazy { MediaActionSound() }

  fun setCheckCameraPermissionUseCase(useCase: CheckCameraPermissionUseCase) {
    checkCameraPermissionUseCase = useCase
  }

  /**
   * Pushed to the view at once if one is attached; if not, resume opens the camera later with the
   * stored flag.
   */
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

  /**
   * This is read inside each picture callback, so a change applies to the next picture taken.
   */
  fun setShutterSoundEnabled(enabled: Boolean) {
    shutterSoundEnabled = enabled
  }

  /**
   * Only checked in multi-page mode, as any value in 1..pages.size; with 3, a fourth snap is
   * refused once 3 pages exist, and 0 or a negative value never matches.
   */
  fun setMaxNumberOfPages(count: Int) {
    maxNumberOfPages = count
  }

  /**
   * The filter applies only to pages snapped afterwards; stored pages keep theirs.
   */
  fun setImageFilterType(type: ImageFilterType) {
    imageFilterType = type
  }

  fun setDocumentImageSizeLimit(limit: Int) {
    documentImageSizeLimit = limit
  }

  /**
   * Shows the toggles and the pages already snapped. With an invalid licence the screen is
   * cancelled; otherwise the camera opens, or the camera permission is asked for.
   */
  fun resume(view: DocumentCameraView) {
    this.view = view
    // The view reports its clicks and snaps to the listener, so it has to be set before the camera
    // can be used.
    view.listener = this
    showToggles()
    // After a pause, this restores the counter of pages kept from before; with no pages the view
    // keeps its own state.
    if (pages.isNotEmpty()) view.showPageCount(pages.size)
    // Toggles and count are shown before this check, but an invalid licence returns before the
    // camera opens.
    if (!GalleroSDK(context).licenseInfo.isValid) {
      navigator.navigate("NAVIGATE_CANCEL_LICENSE_INVALID")
      return
    }
    // The comparison with true makes a missing use case count as not granted.
    if (checkCameraPermissionUseCase?.isGranted() == true) {
      cameraPermissionGranted()
    } else {
      navigator.navigate("NAVIGATE_REQUEST_CAMERA_PERMISSION")
    }
  }

  fun pause() {
    // Clearing the flag lets the next resume take pictures even if a callback for a picture in
    // flight never arrives.
    snapping = false
    view?.closeCamera()
    // The listener is removed before the view is dropped, so the old view stops calling into this
    // presenter.
    view?.listener = null
    view = null
  }

  fun cameraPermissionGranted() {
    // Does nothing while no view is attached; the stored flash flag is passed when the camera
    // opens.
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

  /**
   * The toggle clicks reuse the setters, so a click and a configuration value take the same path.
   */
  override fun onFlashClicked(enabled: Boolean) = setFlashEnabled(enabled)

  override fun onMultiPageClicked(enabled: Boolean) = setMultiPageEnabled(enabled)

  override fun onAutoSnappingClicked(enabled: Boolean) = setAutoSnappingEnabled(enabled)

  /** Takes a picture, unless one is on its way or the pages are full. */
  override fun onSnap() {
    val view = view ?: return
    // This reads as snapping || (multiPageEnabled && limit reached); single-page mode has no limit
    // check because addPage finishes after the first page.
    if (snapping || multiPageEnabled && maxNumberOfPages in 1..pages.size) return
    // snapping takes the Boolean that takePicture returns, so a false return leaves the way open
    // for another tap.
    snapping = view.takePicture { jpeg, _ ->
      snapping = false
      if (shutterSoundEnabled) shutterSound.play(MediaActionSound.SHUTTER_CLICK)
      addPage(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size))
    }
  }

  override fun onSaveClicked() {
    // A save with no pages is ignored.
    if (pages.isNotEmpty()) finishSnapping()
  }

  private fun addPage(picture: Bitmap) {
    val longest = maxOf(picture.width, picture.height)
    // The scale applies only when the limit is positive and below the longest side; a limit of
    // 2000 on 4000x3000 gives a scale of 0.5 and a 2000x1500 image, and larger limits never
    // upscale.
    val image = if (documentImageSizeLimit in 1 until longest) {
      val scale = documentImageSizeLimit.toFloat() / longest
      Bitmap.createScaledBitmap(picture, (picture.width * scale).roundToInt(), (picture.height * scale).roundToInt(), true)
    } else picture
    // Detection runs on the scaled image, and an empty result falls back to Page.FULL_POLYGON.
    val polygon = DocumentDetector().detect(image).polygon.map { it.x to it.y }.ifEmpty { Page.FULL_POLYGON }
    // The Page records the filter type and is saved with the filtered bitmap; the Page returned by
    // save is what gets added.
    pages += PageStorage(context).save(Page(polygon = polygon, filter = imageFilterType), imageFilterType.applyTo(image))
    view?.showPageCount(pages.size)
    // In single-page mode the first stored page ends the screen.
    if (!multiPageEnabled) finishSnapping()
  }

  private fun finishSnapping() {
    // A new ArrayList is built here, so later changes to pages do not reach the list in this
    // Intent.
    navigator.navigate(Intent().putExtra(DocumentScannerActivity.EXTRA_PAGES, ArrayList(pages)))
  }

  private fun showToggles() {
    // Does nothing while no view is attached; resume calls this again.
    view?.showToggles(flashEnabled, multiPageEnabled, autoSnappingEnabled)
  }
}
