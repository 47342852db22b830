/*
 * Runs the document-scanner camera screen. In onCreate it builds a Dagger component that injects
 * the presenter and the permission use case, and it copies the caller's configuration from the
 * fragment arguments into a map. onCreateView inflates the binding and applies that map to the
 * camera view. onStart binds the navigator to the current activity and resumes the presenter with
 * the camera view, and onStop pauses the presenter and unbinds the navigator. Permission results
 * go back to the presenter. CameraNavigator maps navigation events to actions on
 * DocumentScannerActivity: finishing it with a result, opening the app settings, or asking this
 * fragment to request the camera permission.
 */
package io.gallero.sdk.ui.view.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import io.gallero.sdk.R
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.di.components.CameraComponent
import io.gallero.sdk.ui.di.components.DaggerCameraComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.Nodes
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import java.io.Serializable
import javax.inject.Inject

/**
 * Initialization of a CameraFragment with custom configuration params.
 * @param [scannerConfiguration] - predefined custom UI configuration for [CameraFragment],
 * keyed by [DocumentScannerConfigurationParams] keys.
 */
class CameraFragment : BaseFragment(), Navigable {

  /**
   * Returns the one navigator this fragment owns, so anything reaching it through Navigable gets
   * the same instance that onStart binds and onStop unbinds.
   */
  override fun getNavigator(): Navigator = cameraNavigator

  /**
   * Created once per fragment instance. Because the instance is retained, this object outlives
   * activity recreation, and onStart binds it again to each new activity.
   */
  private val cameraNavigator: CameraNavigator = CameraNavigator()

  /**
   * Holds only keys that appear in DocumentScannerConfigurationParams and were present in the
   * arguments. When it is empty, applyConfiguration skips every checked step but still runs the
   * shared top-bar colour branch with resource defaults.
   */
  internal var cameraConfiguration: Map<String, Any> = hashMapOf()

  /**
   * Filled by cameraComponent.inject in onCreate, so any use before onCreate throws
   * UninitializedPropertyAccessException.
   */
  @Inject
  lateinit var cameraPresenter: CameraPresenter

  @Inject
  lateinit var checkCameraPermissionUseCase: CheckCameraPermissionUseCase

  /**
   * Built in onCreate and kept for the fragment's lifetime. With the instance retained, it is not
   * rebuilt on activity recreation.
   */
  private lateinit var cameraComponent: CameraComponent

  /**
   * Non-null only between onCreateView and onDestroyView.
   */
  private var _fragmentBinding: GalleroSdkFragmentCameraBinding? = null

  /**
   * Reading this outside that window throws NullPointerException through the !! operator.
   */
  private val fragmentBinding: GalleroSdkFragmentCameraBinding get() = _fragmentBinding!!

  companion object {

    /**
     * onRequestPermissionsResult matches this code to recognise the result of
     * requestCameraPermission.
     */
    const val PERMISSIONS_REQUEST_CAMERA = 2727
    /**
     * The navigator's requestCameraPermission node finds the fragment by this tag, so the fragment
     * must be added under it for that node to act.
     */
    const val TAG = "CameraFragmentTAG"
    /**
     * newInstance stores the nested configuration bundle under this argument key, and onCreate
     * reads it back from there.
     */
    private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"

    /**
     * Each entry is copied with putSerializable so that it survives in the arguments. Keys that
     * are not DocumentScannerConfigurationParams keys are stored but later ignored by onCreate.
     */
    fun newInstance(scannerConfiguration: Map<String, Serializable>): CameraFragment {
      val cameraFragment = CameraFragment()

      val bundle = Bundle()
      val customConf = Bundle()
      scannerConfiguration.forEach { customConf.putSerializable(it.key, it.value) }
      bundle.putBundle(CUSTOM_CONFIGURATION, customConf)

      cameraFragment.arguments = bundle
      return cameraFragment
    }
  }

  init {
    // Keeps this instance, and with it cameraConfiguration and cameraComponent, across activity
    // recreation. For a retained fragment onCreate does not run again, so injection and argument
    // parsing happen once.
    retainInstance = true
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The component depends on the SDKUIComponent that BaseFragment provides and on a
    // NavigatorModule built around this fragment. inject must finish before onStart uses the
    // injected fields.
    cameraComponent = DaggerCameraComponent.builder()
        .sDKUIComponent(getSDKUIComponent(SDKUIComponent::class.java))
        .navigatorModule(NavigatorModule(this))
        .build()
        .apply { inject(this@CameraFragment) }

    // With no nested bundle, cameraConfiguration stays empty. For example, if a caller passes
    // three keys and one is unknown, the map ends up with two entries.
    arguments?.getBundle(CUSTOM_CONFIGURATION)?.let { bundle ->
      val map = hashMapOf<String, Serializable>()
      DocumentScannerConfigurationParams.values()
          .filter { bundle.containsKey(it.key) }
          .forEach { map[it.key] = bundle.getSerializable(it.key)!! }
      setConfiguration(map)
    }
  }

  /**
   * This runs on every view creation, so after recreation the retained configuration is applied to
   * the fresh views.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    _fragmentBinding = GalleroSdkFragmentCameraBinding.inflate(inflater, container, false)
    applyConfiguration(fragmentBinding)
    return fragmentBinding.root
  }

  override fun onStart() {
    super.onStart()
    // Binds only when the fragment is attached to an activity. Otherwise the navigator stays
    // unbound until a later onStart.
    activity?.let { cameraNavigator.bind(it) }
    // The use case is handed over before resume so that it is in place when resume runs.
    cameraPresenter.setCheckCameraPermissionUseCase(checkCameraPermissionUseCase)
    // Needs the binding, which onCreateView has already created by the time onStart runs.
    cameraPresenter.resume(fragmentBinding.cameraView)
  }

  override fun onStop() {
    super.onStop()
    // Pauses the presenter before the navigator is unbound, the reverse of the order used in
    // onStart.
    cameraPresenter.pause()
    cameraNavigator.unbind()
  }

  override fun onDestroyView() {
    // Drops the view binding while the retained fragment itself lives on, so old views are not
    // held.
    _fragmentBinding = null
    super.onDestroyView()
  }

  /**
   * Replaces the whole map rather than merging into it.
   */
  private fun setConfiguration(scannerConfiguration: Map<String, Any>) {
    this.cameraConfiguration = scannerConfiguration
  }

  private fun applyConfiguration(cameraBinding: GalleroSdkFragmentCameraBinding) {

    // The camera view's inner binding, passed to the steps that change widgets inside the camera
    // view.
    val cameraViewUi = cameraBinding.cameraView.binding

    for (param in DocumentScannerConfigurationParams.values()) {

      // The branch is chosen by the entry's position in DocumentScannerConfigurationParams, not by
      // its key, so inserting or reordering enum entries shifts which configure step handles each
      // value.
      when (param.ordinal + 1) {

        1 -> checkIfValuePresented(param) { configureFlashEnabled(param, this@CameraFragment, cameraBinding) }
        2 -> checkIfValuePresented(param) { configureImageFilter(param, this@CameraFragment, cameraBinding) }
        3 -> checkIfValuePresented(param) { configureDelayAfterFocusCompleteMs(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        4 -> checkIfValuePresented(param) { configureMultiPageEnabled(param, this@CameraFragment, cameraBinding) }
        5 -> checkIfValuePresented(param) { configureMaxNumberOfPages(param, this@CameraFragment, cameraBinding) }
        6 -> checkIfValuePresented(param) { configureAutoSnappingSensitivity(param, this@CameraFragment, cameraBinding) }
        7 -> checkIfValuePresented(param) { configureAutoSnappingEnabled(param, this@CameraFragment, cameraBinding) }
        8 -> checkIfValuePresented(param) { configureOrientationLockMode(param, this@CameraFragment, cameraBinding) }
        9 -> checkIfValuePresented(param) { configureCameraModule(param, this@CameraFragment, cameraBinding) }
        10 -> checkIfValuePresented(param) { configureCameraPreviewMode(param, this@CameraFragment, cameraBinding) }
        11 -> checkIfValuePresented(param) { configureIgnoreBadAspectRatio(param, this@CameraFragment, cameraBinding) }
        12 -> checkIfValuePresented(param) { configureAcceptedAngleScore(param, this@CameraFragment, cameraBinding) }
        13 -> checkIfValuePresented(param) { configureAcceptedSizeScore(param, this@CameraFragment, cameraBinding) }
        14 -> checkIfValuePresented(param) { configureTextHintOffCenter(param, this@CameraFragment, cameraBinding) }
        15 -> checkIfValuePresented(param) { configureDocumentImageSizeLimit(param, this@CameraFragment, cameraBinding) }
        16 -> checkIfValuePresented(param) { configurePolygonColor(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        17 -> checkIfValuePresented(param) { configurePolygonColorOk(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        18 -> checkIfValuePresented(param) { configurePolygonLineWidth(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        19 -> checkIfValuePresented(param) { configurePolygonCornerRadius(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        20 -> checkIfValuePresented(param) { configurePolygonBackgroundColor(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        21 -> checkIfValuePresented(param) { configurePolygonBackgroundColorOk(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        22 -> checkIfValuePresented(param) { configurePolygonAutoSnapProgressColor(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        23 -> checkIfValuePresented(param) { configurePolygonAutoSnapProgressLineWidth(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        24 -> checkIfValuePresented(param) { configurePolygonAutoSnapProgressEnabled(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        25 -> checkIfValuePresented(param) { configurePolygonDrawShadows(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        26 -> checkIfValuePresented(param) { configureShutterButtonAutoOuterColor(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        27 -> checkIfValuePresented(param) { configureShutterButtonAutoInnerColor(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        28 -> checkIfValuePresented(param) { configureShutterButtonManualOuterColor(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        29 -> checkIfValuePresented(param) { configureShutterButtonManualInnerColor(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        30 -> checkIfValuePresented(param) { configureShutterSoundEnabled(param, this@CameraFragment, cameraBinding) }
        31 -> checkIfValuePresented(param) { configureUserGuidanceBackgroundColor(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        32 -> checkIfValuePresented(param) { configureUserGuidanceTextColor(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        33 -> checkIfValuePresented(param) { configureTopBarBackgroundColor(cameraViewUi, param, this@CameraFragment, cameraBinding) }

        // This branch runs for both positions, 34 and 35, even when neither value was configured.
        // The colour list is therefore built and applied twice per pass, using resource colours
        // for any value that is absent. Configured values are cast to Int, so a value of another
        // type throws ClassCastException, and context!! requires the fragment to be attached.
        34, 35 -> {
          val cameraActiveColor: Int =
              if (cameraConfiguration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key))
                cameraConfiguration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
              else
                ContextCompat.getColor(context!!, R.color.gallero_sdk_colorAccent)

          val cameraInactiveColor: Int =
              if (cameraConfiguration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key))
                cameraConfiguration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
              else
                ContextCompat.getColor(context!!, R.color.gallero_sdk_camera_tool_button_color_inactive)

          // ColorStateList takes the first spec that matches, so the order matters. A pressed view
          // gets the active colour even when it is unchecked, a checked view gets the active
          // colour, and any other unchecked view gets the inactive colour. Every state is either
          // checked or unchecked, so some spec always matches.
          val colorList = ColorStateList(
              arrayOf(
                  intArrayOf(
                      android.R.attr.state_pressed
                  ),
                  intArrayOf(
                      android.R.attr.state_checked
                  ),
                  intArrayOf(
                      -android.R.attr.state_checked
                  )
              ),
              intArrayOf(cameraActiveColor, cameraActiveColor, cameraInactiveColor)
          )

          // The same list tints the icons through a colour filter and colours the labels as text,
          // for the flash, automatic and multi-page controls.
          with(cameraViewUi) {
            flashIcon.setColorFilter(colorList)
            flashTextView.setTextColor(colorList)
            automaticIcon.setColorFilter(colorList)
            automaticText.setTextColor(colorList)
            multiPageIcon.setColorFilter(colorList)
            multiPageText.setTextColor(colorList)
          }

        }

        36 -> checkIfValuePresented(param) { configureBottomBarBackgroundColor(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        37 -> checkIfValuePresented(param) { configureBottomBarButtonsColor(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        38 -> checkIfValuePresented(param) { configureCameraBackgroundColor(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        39 -> checkIfValuePresented(param) { configureCancelButtonTitle(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        40 -> checkIfValuePresented(param) { configureFlashButtonTitle(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        41 -> checkIfValuePresented(param) { configureMultiPageButtonTitle(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        42 -> checkIfValuePresented(param) { configureAutoSnappingButtonTitle(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        43 -> checkIfValuePresented(param) { configureTextHintTooDark(param, this@CameraFragment, cameraBinding) }
        44 -> checkIfValuePresented(param) { configureTextHintTooNoisy(param, this@CameraFragment, cameraBinding) }
        45 -> checkIfValuePresented(param) { configureTextHintBadAngles(param, this@CameraFragment, cameraBinding) }
        46 -> checkIfValuePresented(param) { configureTextHintBadAspectRatio(param, this@CameraFragment, cameraBinding) }
        47 -> checkIfValuePresented(param) { configureTextHintTooSmall(param, this@CameraFragment, cameraBinding) }
        48 -> checkIfValuePresented(param) { configureTextHintDontMove(param, this@CameraFragment, cameraBinding) }
        49 -> checkIfValuePresented(param) { configureTextHintNothingDetected(param, this@CameraFragment, cameraBinding) }
        50 -> checkIfValuePresented(param) { configurePageCounterButtonTitle(param, this@CameraFragment, cameraBinding) }
        51 -> checkIfValuePresented(param) { configureFlashButtonHidden(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        52 -> checkIfValuePresented(param) { configureMultiPageButtonHidden(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        53 -> checkIfValuePresented(param) { configureAutoSnappingButtonHidden(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        54 -> checkIfValuePresented(param) { configureEnableCameraExplanationText(param, this@CameraFragment, cameraBinding) }
        55 -> checkIfValuePresented(param) { configureEnableCameraButtonTitle(param, this@CameraFragment, cameraBinding) }
        56 -> checkIfValuePresented(param) { configureShutterButtonHidden(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        57 -> checkIfValuePresented(param) { configureUseButtonsAllCaps(cameraViewUi, param, this@CameraFragment, cameraBinding) }
        58 -> checkIfValuePresented(param) { configureAccessibilityConfiguration(cameraViewUi, param, this@CameraFragment, cameraBinding) }
      }
    }
  }

  /**
   * Camera permission handler.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    // Results for any other request code are ignored.
    when (requestCode) {

      PERMISSIONS_REQUEST_CAMERA -> {
        // Each permission is paired with its grant result, duplicate names keep their last result,
        // and only CAMERA entries are kept. A granted CAMERA entry calls cameraPermissionGranted.
        // Otherwise denied is called, which includes empty arrays from a cancelled request: for
        // example, ([CAMERA], [DENIED]) leads to denied.
        permissions.zip(grantResults.asList())
            .toMap()
            .filter { it.key == Manifest.permission.CAMERA }
            .values
            .find { it == PackageManager.PERMISSION_GRANTED }
            ?.let { cameraPresenter.cameraPermissionGranted() }
            ?: cameraPresenter.cameraPermissionDenied()
      }

      else -> {

      }

    }
  }

  /**
   * Joins the label and the hint with a newline, so "Flash" and "Double tap" become "Flash\nDouble
   * tap".
   */
  internal fun prepareAccessibilityDescription(label: String, hint: String): String =
      "$label\n$hint"

  /**
   * Runs [block] only when a custom value for [value] was configured.
   */
  private fun checkIfValuePresented(value: DocumentScannerConfigurationParams, block: (value: Any) -> Unit): Boolean? =
      cameraConfiguration.containsKey(value.key).takeIf { it }?.also(block)

  fun requestCameraPermission() {
    // Returns without asking when the fragment has no host activity, since requestPermissions
    // needs one.
    activity ?: return

    // The answer comes back through onRequestPermissionsResult with PERMISSIONS_REQUEST_CAMERA.
    requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
  }

  fun onBackPressed() {
    // The presenter decides the outcome, which may in turn produce a navigation event such as
    // cancel.
    cameraPresenter.onCancelClicked()
  }

  /**
   * Declares five nodes. Each one pairs an event test with an action that runs on the bound
   * DocumentScannerActivity.
   */
  class CameraNavigator : NodeNavigator<DocumentScannerActivity>(
      listOf(
          cancelSnapping(),
          cancelSnappingLicenseInvalid(),
          closeSnapping(),
          activateCameraPermission(),
          requestCameraPermission()
      )
  ) {
    companion object {

      /**
       * Matches the NAVIGATE_CANCEL_SNAPPING event.
       */
      private fun cancelSnapping(): NodeNavigator.NavigationNode<DocumentScannerActivity> =
          Nodes.actionNode(
              Nodes.anyOf(listOf("NAVIGATE_CANCEL_SNAPPING")),
              { activity, _ ->
                activity.setResult(Activity.RESULT_CANCELED)
                // The result is set before finish so that the caller receives RESULT_CANCELED.
                activity.finish()
              }
          )

      /**
       * Matches a separate license-invalid event but has the same outcome as cancelSnapping:
       * RESULT_CANCELED, then finish.
       */
      private fun cancelSnappingLicenseInvalid(): NodeNavigator.NavigationNode<DocumentScannerActivity> =
          Nodes.actionNode(
              Nodes.anyOf(listOf("NAVIGATE_CANCEL_LICENSE_INVALID")),
              { activity, _ ->
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
              }
          )

      /**
       * Matches any Intent event and returns that Intent to the caller as RESULT_OK data.
       */
      private fun closeSnapping(): NodeNavigator.NavigationNode<DocumentScannerActivity> =
          Nodes.actionNode(
              { event -> event is Intent },
              { activity, event ->
                activity.setResult(Activity.RESULT_OK, event as Intent)
                // Finishes only after setResult, so the result data reaches the caller.
                activity.finish()
              }
          )

      /**
       * Opens the system details page for this app's package, where the user can grant the
       * permission by hand. The activity is not finished.
       */
      private fun activateCameraPermission(): NodeNavigator.NavigationNode<DocumentScannerActivity> =
          Nodes.actionNode(
              Nodes.anyOf(listOf("NAVIGATE_CAMERA_PERMISSION_SETTINGS")),
              { activity, _ ->
                activity.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.packageName, null)
                    )
                )
              }
          )

      /**
       * Looks up this fragment by TAG. Nothing happens if no fragment has that tag or if it is not
       * a CameraFragment.
       */
      private fun requestCameraPermission(): NodeNavigator.NavigationNode<DocumentScannerActivity> =
          Nodes.actionNode(
              Nodes.anyOf(listOf("NAVIGATE_REQUEST_CAMERA_PERMISSION")),
              { activity, _ ->
                (activity.supportFragmentManager.findFragmentByTag(CameraFragment.TAG) as? CameraFragment)
                    ?.requestCameraPermission()
              }
          )
    }
  }
}
