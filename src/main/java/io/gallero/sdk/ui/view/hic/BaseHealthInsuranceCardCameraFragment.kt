/*
 * Hosts the health insurance card camera view and connects it to the injected scanner, presenter
 * and navigator. In onCreate, any values in the nested configuration bundle of the arguments are
 * copied into a map. onCreateView inflates the binding and then applies that map to the scanner,
 * the presenter and the view. onStart binds the navigator to the activity and resumes the
 * presenter with the camera view, and onStop reverses both. Camera permission results go to the
 * presenter, and a recognition result ends the host activity with RESULT_OK. The injected fields
 * must be set before onCreateView, because the scanner and presenter are used there.
 */
package io.gallero.sdk.ui.view.hic

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import io.gallero.hicscanner.HealthInsuranceCardValidationType
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkFragmentHicCameraBinding
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.Nodes
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfigurationParams
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

import javax.inject.Inject

abstract class BaseHealthInsuranceCardCameraFragment : BaseFragment(), Navigable {

    companion object {
        /**
         * The same request code is passed by requestCameraPermission and matched in
         * onRequestPermissionsResult; results with any other code are ignored.
         */
        const val PERMISSIONS_REQUEST_CAMERA = 2726
        const val TAG = "HealthInsuranceCardCameraFragmentTAG"

        /**
         * Argument key whose value must be a nested Bundle holding the configuration values, each
         * keyed by a parameter's getKey().
         */
        const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
    }

    private var _fragmentBinding: GalleroSdkFragmentHicCameraBinding? = null
    /**
     * checkNotNull throws IllegalStateException if this is read before onCreateView or after
     * onDestroyView, so only use it while the view exists.
     */
    internal val fragmentBinding: GalleroSdkFragmentHicCameraBinding
        get() = checkNotNull(_fragmentBinding)

    init {
        // A retained instance keeps its injected fields and parsed configuration map when the
        // activity is recreated, instead of building them again.
        retainInstance = true
    }

    @Inject
    lateinit var healthInsuranceCardScanner: HealthInsuranceCardScanner

    @Inject
    lateinit var healthInsuranceCardCameraPresenter: HealthInsuranceCardCameraPresenter

    @Inject
    lateinit var checkCameraPermissionUseCase: CheckCameraPermissionUseCase

    /**
     * Created once per fragment, but it is bound to an activity only between onStart and onStop.
     */
    private val navigator = HICCameraNavigator()

    /**
     * Stays empty when no custom configuration is supplied; then applyConfiguration changes only
     * the top bar button colour, which falls back to the accent colour.
     */
    internal var hicCameraConfiguration: Map<String, Any> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns null when the arguments or the nested bundle are missing. Only keys that match a
        // known parameter are copied, so unknown keys are dropped. Example: a bundle with the
        // FLASH_ENABLED key and one unknown key gives a one-entry map. The !! throws if a known
        // key is present with a null value.
        fun getArgsMapFrom(bundle: Bundle?): Map<String, Any>? {
            return bundle?.getBundle(CUSTOM_CONFIGURATION)?.let { config ->
                val configMap = HashMap<String, Any>()
                HealthInsuranceCardScannerConfigurationParams.values()
                    .filter { config.containsKey(it.getKey()) }
                    .forEach { configMap[it.getKey()] = config.getSerializable(it.getKey())!! }
                configMap
            }
        }

        // When the result is null, the default empty map is kept.
        getArgsMapFrom(arguments)?.let { setConfiguration(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        _fragmentBinding = GalleroSdkFragmentHicCameraBinding.inflate(inflater, container, false)

        // The view gets the same scanner instance that the VALIDATION_TYPE setting later
        // configures.
        fragmentBinding.hicCameraView.setHicScanner(healthInsuranceCardScanner)

        // This must run after inflation, because every branch of applyConfigurationValue reads the
        // binding.
        applyConfiguration()

        return fragmentBinding.root
    }

    override fun onStart() {
        super.onStart()
        // With no activity attached, the navigator stays unbound for this start.
        activity?.let { navigator.bind(it) }

        // The use case is set again on every start, before resume, so the presenter has it before
        // it works with the view.
        healthInsuranceCardCameraPresenter.setCheckCameraPermissionUseCase(checkCameraPermissionUseCase)

        healthInsuranceCardCameraPresenter.resume(fragmentBinding.hicCameraView)
    }

    override fun onStop() {
        // Undoes onStart in reverse order: pause the presenter first, then unbind the navigator.
        healthInsuranceCardCameraPresenter.pause()
        navigator.unbind()
        super.onStop()
    }

    override fun onDestroyView() {
        // Drops the reference to the destroyed view tree; after this, fragmentBinding throws until
        // the view is inflated again.
        _fragmentBinding = null
        super.onDestroyView()
    }

    override fun getNavigator(): Navigator = navigator

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSIONS_REQUEST_CAMERA -> {
                // Pairs each permission with its grant result; on a duplicate name toMap keeps the
                // last pair. Only the CAMERA entry survives the filter. Example: [CAMERA] with
                // [PERMISSION_DENIED] calls cameraPermissionDenied. Empty arrays leave no entry,
                // which also counts as denied.
                val results = permissions.zip(grantResults.asList()).toMap()
                    .filter { it.key == Manifest.permission.CAMERA }
                results.values.firstOrNull { grantResult -> grantResult == PackageManager.PERMISSION_GRANTED }
                    ?.let { healthInsuranceCardCameraPresenter.cameraPermissionGranted() }
                    ?: healthInsuranceCardCameraPresenter.cameraPermissionDenied()
            }
            else -> {
                // only for camera permission requests
            }
        }
    }
    private fun setConfiguration(config: Map<String, Any>) {
        this.hicCameraConfiguration = config
    }

    private fun applyConfiguration() {
        // Goes through every parameter, including those with no entry in the map, so the top bar
        // buttons colour branch always runs.
        HealthInsuranceCardScannerConfigurationParams.values().forEach { applyConfigurationValue(it) }
    }

    private fun applyConfigurationValue(value: HealthInsuranceCardScannerConfigurationParams) {
        // Calls block only when the map has the key, and then returns true; otherwise it returns
        // null. The value passed to block is always true, not the stored value, so the lambdas
        // below read the stored value from the map themselves.
        fun checkIfValuePresented(block: (value: Any) -> Unit): Boolean? {
            return if (hicCameraConfiguration.containsKey(value.getKey())) {
                block(true)
                true
            } else null
        }

        val hicCameraView = fragmentBinding.hicCameraView
        when (value) {
            HealthInsuranceCardScannerConfigurationParams.VALIDATION_TYPE -> {
                checkIfValuePresented {
                    // The stored value must really be of the cast type; a value of another type
                    // throws ClassCastException here, while the view is being created.
                    healthInsuranceCardScanner.setValidationType(hicCameraConfiguration[value.getKey()] as HealthInsuranceCardValidationType)
                }
            }

            HealthInsuranceCardScannerConfigurationParams.FLASH_ENABLED -> {
                checkIfValuePresented {
                    // The flag is passed to the presenter rather than the view; here it must be a
                    // Boolean.
                    healthInsuranceCardCameraPresenter.setFlashEnabled(hicCameraConfiguration[value.getKey()] as Boolean)
                }
            }

            HealthInsuranceCardScannerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(OrientationLockModeBlock(hicCameraView, this, value))
            }
            HealthInsuranceCardScannerConfigurationParams.CAMERA_MODULE -> {
                checkIfValuePresented(CameraModuleBlock(hicCameraView, this, value))
            }
            HealthInsuranceCardScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(
                    TopBarBackgroundColorBlock(hicCameraView, this, value)
                )
            }
            HealthInsuranceCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                // This is the only branch that acts without a configured value: with no entry, the
                // colour comes from the SDK accent colour resource.
                val color = if (hicCameraConfiguration.containsKey(
                        value.getKey()
                    )
                ) {
                    hicCameraConfiguration[value.getKey()] as Int
                } else {
                    ContextCompat.getColor(
                        hicCameraView.context,
                        R.color.gallero_sdk_colorAccent
                    )
                }
                // The same colour tints the controls of both the camera screen and the camera
                // permission screen.
                with(hicCameraView) {
                    cameraBinding.flashIcon.setColorFilter(color)
                    cameraBinding.cancelBtn.setTextColor(color)
                    permissionBinding.cameraPermissionDescription.setTextColor(color)
                    permissionBinding.enableCameraBtn.setTextColor(color)
                    permissionBinding.cameraPermissionIcon.setColorFilter(color)
                }
            }
            HealthInsuranceCardScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(CameraOverlayColorBlock(hicCameraView, this, value))
            }
            HealthInsuranceCardScannerConfigurationParams.FINDER_LINE_COLOR -> {
                checkIfValuePresented(FinderLineColorBlock(hicCameraView, this, value))
            }
            HealthInsuranceCardScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> {
                checkIfValuePresented(FinderTextHintColorBlock(hicCameraView, this, value))
            }
            HealthInsuranceCardScannerConfigurationParams.DETECTION_STATUS_FAILED_DETECTION_TEXT -> {
                checkIfValuePresented {
                    // The three detection status texts must be Strings; they go straight to the
                    // camera view.
                    fragmentBinding.hicCameraView.setDetectionStatusFailedDetectionText(
                        hicCameraConfiguration[value.getKey()] as String
                    )
                }
            }
            HealthInsuranceCardScannerConfigurationParams.DETECTION_STATUS_FAILED_VALIDATION_TEXT -> {
                checkIfValuePresented {
                    fragmentBinding.hicCameraView.setDetectionStatusFailedValidationText(
                        hicCameraConfiguration[value.getKey()] as String
                    )
                }
            }
            HealthInsuranceCardScannerConfigurationParams.DETECTION_STATUS_SUCCESS_TEXT -> {
                checkIfValuePresented {
                    fragmentBinding.hicCameraView.setDetectionStatusSuccessText(
                        hicCameraConfiguration[value.getKey()] as String
                    )
                }
            }
            HealthInsuranceCardScannerConfigurationParams.FINDER_LINE_WIDTH -> {
                checkIfValuePresented(FinderLineWidthBlock(hicCameraView, this, value))
            }
            HealthInsuranceCardScannerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(CancelButtonTitleBlock(hicCameraView, this, value))
            }
            HealthInsuranceCardScannerConfigurationParams.FINDER_TEXT_HINT -> {
                checkIfValuePresented(FinderTextHintBlock(hicCameraView, this, value))
            }
            HealthInsuranceCardScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(EnableCameraExplanationTextBlock(hicCameraView, this, value))
            }
            HealthInsuranceCardScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(EnableCameraButtonTitleBlock(hicCameraView, this, value))
            }
            HealthInsuranceCardScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(UseButtonsAllCapsBlock(hicCameraView, this, value))
            }
            else -> {}
        }
    }

    fun requestCameraPermission() {
        // Asks only while attached; the answer comes back through onRequestPermissionsResult with
        // PERMISSIONS_REQUEST_CAMERA.
        if (activity != null) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                PERMISSIONS_REQUEST_CAMERA
            )
        }
    }

    /**
     * Sets the result before finishing, so the caller gets RESULT_OK with the recognition result;
     * when detached, both calls do nothing.
     */
    fun finishWithResult(healthInsuranceCardRecognitionResult: HealthInsuranceCardRecognitionResult) {
        activity?.setResult(
            Activity.RESULT_OK,
            buildResultIntent(healthInsuranceCardRecognitionResult)
        )
        activity?.finish()
    }

    private fun buildResultIntent(healthInsuranceCardRecognitionResult: HealthInsuranceCardRecognitionResult): Intent {
        return Intent().apply {
            // Callers read the recognition result from the intent under the extra key
            // "extractedFields".
            putExtra(
                "extractedFields",
                healthInsuranceCardRecognitionResult
            )
        }
    }

    /**
     * Each node connects a trigger to an action run on the scanner activity; four triggers are
     * fixed event names, while the scanned node uses HicScannedCondition instead.
     */
    class HICCameraNavigator :
        NodeNavigator<BaseHealthInsuranceCardScannerActivity>(
            listOf(
                cancelSnapping(),
                cancelSnappingLicenseInvalid(),
                activateCameraPermission(),
                requestCameraPermission(),
                hicScanned()
            )
        ) {
        companion object {
            private fun cancelSnapping(): NodeNavigator.NavigationNode<BaseHealthInsuranceCardScannerActivity> =
                Nodes.actionNode(
                    Nodes.anyOf(listOf("NAVIGATE_CANCEL_SNAPPING")),
                    CancelSnappingAction
                )

            private fun cancelSnappingLicenseInvalid(): NodeNavigator.NavigationNode<BaseHealthInsuranceCardScannerActivity> =
                Nodes.actionNode(
                    Nodes.anyOf(listOf("NAVIGATE_CANCEL_LICENSE_INVALID")),
                    CancelSnappingLicenseInvalidAction
                )

            private fun activateCameraPermission(): NodeNavigator.NavigationNode<BaseHealthInsuranceCardScannerActivity> =
                Nodes.actionNode(
                    Nodes.anyOf(listOf("NAVIGATE_CAMERA_PERMISSION_SETTINGS")),
                    ActivateCameraPermissionAction
                )

            private fun requestCameraPermission(): NodeNavigator.NavigationNode<BaseHealthInsuranceCardScannerActivity> =
                Nodes.actionNode(
                    Nodes.anyOf(listOf("NAVIGATE_REQUEST_CAMERA_PERMISSION")),
                    RequestCameraPermissionAction
                )

            private fun hicScanned(): NodeNavigator.NavigationNode<BaseHealthInsuranceCardScannerActivity> =
                Nodes.actionNode(
                    HicScannedCondition,
                    HicScannedAction
                )
        }
    }
}
