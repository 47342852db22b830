/*
 * Hosts the workflow camera screen: it unpacks a scanner configuration, a workflow and a map of
 * custom step-to-scanner classes from its arguments, builds a Dagger component from them and has
 * its presenter, scanner factory and permission use case injected. When the view is created it
 * inflates the layout, gives the scanner factory to WorkflowCameraView, pushes each configured
 * option onto the view bindings, then hands the workflow to the presenter. Between onStart and
 * onStop the beep player exists, the navigator is bound to the host activity and the presenter is
 * resumed with the view; onStop undoes all three. Camera permission results are passed to the
 * presenter as granted or denied.
 */
package io.gallero.sdk.ui.view.workflow

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import io.gallero.sdk.R
import io.gallero.sdk.ui.di.components.DaggerWorkflowCameraComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.components.WorkflowCameraComponent
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.di.modules.WorkflowModule
import io.gallero.sdk.ui.entity.workflow.Workflow
import io.gallero.sdk.ui.entity.workflow.WorkflowScanner
import io.gallero.sdk.ui.entity.workflow.WorkflowScannersFactory
import io.gallero.sdk.ui.entity.workflow.WorkflowStep
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.Nodes
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams.*

import java.io.Serializable

import javax.inject.Inject

class WorkflowCameraFragment : BaseFragment(), Navigable {
    companion object {
        const val TAG: String = "CameraFragmentTAG"
        /**
         * Request code sent with requestPermissions; onRequestPermissionsResult only acts on
         * results that carry this code.
         */
        const val PERMISSIONS_REQUEST_CAMERA: Int = 2727
        private const val LUMINANCE_THRESHOLD = 0.5
        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        private const val WORKFLOW = "WORKFLOW"
        private const val CUSTOM_WORKFLOW_SCANNERS = "CUSTOM_WORKFLOW_SCANNERS"

        /**
         * Builds the fragment with its three argument entries. onCreate reads them back, and it
         * reads customWorkflowScanners before building the component, so a fragment created
         * without this method has no scanners map when that happens. Only configuration keys that
         * match a WorkflowScannerConfigurationParams key survive onCreate; any other entry is
         * carried in the bundle but dropped.
         */
        fun newInstance(
            documentScannerConfiguration: Map<String, Serializable>,
            workflow: Workflow,
            workflowScanners: HashMap<Class<out WorkflowStep>, Class<out WorkflowScanner>> = hashMapOf()
        ): WorkflowCameraFragment {
            val fragment = WorkflowCameraFragment()
            val configurationBundle = Bundle()
            // Each map entry becomes its own serializable entry in a nested bundle, so the values
            // must be Serializable and keep their runtime types (Int, Float, Boolean and so on)
            // for the casts in applyConfiguration.
            documentScannerConfiguration.forEach { v ->
                configurationBundle.putSerializable(v.key, v.value)
            }
            val arguments = Bundle().apply {
                putBundle(CUSTOM_CONFIGURATION, configurationBundle)
                putParcelable(WORKFLOW, workflow)
                // The scanner map goes in as one Serializable and is cast back to the same HashMap
                // type in onCreate. The empty default means no custom scanners.
                putSerializable(CUSTOM_WORKFLOW_SCANNERS, workflowScanners)
            }

            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * One navigator for the fragment's lifetime. getNavigator returns this same instance every
     * time, and onStart/onStop bind and unbind it.
     */
    private val cameraNavigator = CameraNavigator()
    override fun getNavigator(): Navigator {
        return cameraNavigator
    }

    @Inject
    lateinit var workflowCameraPresenter: WorkflowCameraPresenter

    @Inject
    lateinit var workflowScannersFactory: WorkflowScannersFactory

    @Inject
    lateinit var checkCameraPermissionUseCase: CheckCameraPermissionUseCase

    private var mediaPlayer: MediaPlayer? = null
    private lateinit var workflowCameraComponent: WorkflowCameraComponent
    /**
     * Keys are WorkflowScannerConfigurationParams keys. It is filled in onCreate and read in
     * applyConfiguration during onCreateView, so it is complete before any view is configured.
     */
    internal var cameraConfiguration: Map<String, Any> = hashMapOf()
    /**
     * Gates creating, starting and releasing mediaPlayer. Nothing in this class sets it to false.
     */
    private var playSuccessBeep: Boolean = true

    lateinit var workflowCameraView: WorkflowCameraView
    internal lateinit var workflow: Workflow
    internal lateinit var customWorkflowScanners: HashMap<Class<out WorkflowStep>, Class<out WorkflowScanner>>

    init {
        // The instance survives configuration changes, so onCreate and the Dagger setup run once
        // per instance rather than once per rotation, while onCreateView runs again and reapplies
        // the configuration to the new views.
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are parsed before the component is built because WorkflowModule needs the
        // scanner map and the two score values taken from them.
        arguments?.let {
            // The enum drives the lookup: for each constant whose key is in the bundle, its value
            // is fetched with a non-null assertion, so a key stored with a null value throws here.
            it.takeIf { it.containsKey(CUSTOM_CONFIGURATION) }?.let { arguments ->
                arguments.getBundle(CUSTOM_CONFIGURATION)?.let { config ->
                    setConfiguration(
                        WorkflowScannerConfigurationParams.values()
                            .filter { param -> config.containsKey(param.key) }
                            .map { param ->
                                Pair(
                                    param.key,
                                    config.getSerializable(param.key)!!
                                )
                            }.toMap()
                    )
                }
            }
            // The workflow is non-null asserted. Without a WORKFLOW entry the lateinit property
            // stays unset until onCreateView reads it.
            it.takeIf { it.containsKey(WORKFLOW) }?.let { arguments ->
                workflow = arguments.getParcelable(WORKFLOW)!!
            }
            // Unchecked cast back to the map type that newInstance stored. The element types are
            // not verified at runtime.
            it.takeIf { it.containsKey(CUSTOM_WORKFLOW_SCANNERS) }?.let { arguments ->
                customWorkflowScanners =
                    arguments.getSerializable(CUSTOM_WORKFLOW_SCANNERS) as HashMap<Class<out WorkflowStep>, Class<out WorkflowScanner>>
            }
        }

        // The SDK-wide component is the parent. The two scores are cast to Double?, so a missing
        // key yields null for the module, while a value of another type such as Float throws
        // ClassCastException.
        workflowCameraComponent = DaggerWorkflowCameraComponent.builder().sDKUIComponent(
            getSDKUIComponent(SDKUIComponent::class.java)
        )
            .workflowModule(
                WorkflowModule(
                    customWorkflowScanners,
                    cameraConfiguration[ACCEPTED_ANGLE_SCORE.key] as Double?,
                    cameraConfiguration[ACCEPTED_SIZE_SCORE.key] as Double?
                )
            )
            .navigatorModule(NavigatorModule(this)).build()
        // Injection has to finish here, before onCreateView and onStart use the presenter, the
        // scanner factory and the use case.
        workflowCameraComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.gallero_sdk_fragment_workflow_camera, container, false)
        // applyConfiguration obtains its bindings through this view, so the view has to be
        // assigned before that call.
        workflowCameraView = view.findViewById(R.id.workflowCameraView)
        workflowCameraView.setWorkflowScannersFactory(workflowScannersFactory)
        applyConfiguration()
        // The workflow is given to the presenter after the views are configured and before onStart
        // resumes the presenter with the view.
        workflowCameraPresenter.setWorkflow(workflow)
        return view
    }

    override fun onStart() {
        super.onStart()
        if (playSuccessBeep) {
            // Creates the player from the bleep resource on every start, because onStop releases
            // it.
            mediaPlayer = MediaPlayer.create(context, R.raw.bleep)
        }
        // Binds the navigator only while an activity is attached, so navigation events reach the
        // activity between onStart and onStop.
        activity?.let { cameraNavigator.bind(it) }
        // The use case is handed over before resume, so the presenter has it as soon as it resumes
        // with the view.
        workflowCameraPresenter.checkCameraPermissionUseCase = checkCameraPermissionUseCase
        workflowCameraPresenter.resume(workflowCameraView)
    }

    /**
     * Does nothing outside the onStart/onStop window, because mediaPlayer is null before the first
     * start and after each stop.
     */
    fun playBeep() {
        if (playSuccessBeep) {
            mediaPlayer?.start()
        }
    }

    fun onBackPressed() {
        workflowCameraPresenter.onCancelClicked()
    }

    override fun onStop() {
        super.onStop()

        // Releasing and nulling the player keeps playBeep from touching a released instance.
        if (playSuccessBeep) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        // Teardown mirrors onStart: the presenter pauses and the navigator is unbound, so no event
        // reaches the activity while the fragment is stopped.
        workflowCameraPresenter.pause()
        cameraNavigator.unbind()
    }

    private fun setConfiguration(cameraConfiguration: Map<String, Any>) {
        this.cameraConfiguration = cameraConfiguration
    }

    /**
     * Walks every enum constant in declaration order and applies the matching value to a view.
     * Most branches run only when the key is configured and cast the value to the type that view
     * property expects, so a wrong type throws ClassCastException. When two constants write the
     * same property, the one declared later in the enum wins.
     */
    private fun applyConfiguration() {
        val binding = workflowCameraView.getCameraBinding()

        WorkflowScannerConfigurationParams.values().forEach { param ->
            when (param) {
                BACKGROUND_COLOR -> {
                    checkIfValuePresented(param) { binding.topUIContainer.setBackgroundColor(cameraConfiguration[param.key] as Int) }
                }
                BACKGROUND_ALPHA -> {
                    checkIfValuePresented(param) { binding.topUIContainer.alpha = cameraConfiguration[param.key] as Float }
                }
                FLASH_ENABLED -> {
                    checkIfValuePresented(param) { binding.flashBtn.isVisible = cameraConfiguration[param.key] as Boolean }
                }
                // The icon depends only on whether the value equals true, so any non-Boolean value
                // picks the off icon. This constant and FLASH_COLOR_DISABLED both write the same
                // icon, so the later one in enum order decides.
                FLASH_COLOR_ENABLED -> {
                    checkIfValuePresented(param) { binding.flashIcon.setImageResource(if (cameraConfiguration[param.key] == true) R.drawable.gallero_sdk_ic_flash_on else R.drawable.gallero_sdk_ic_flash_off) }
                }
                FLASH_COLOR_DISABLED -> {
                    checkIfValuePresented(param) { binding.flashIcon.setImageResource(if (cameraConfiguration[param.key] == true) R.drawable.gallero_sdk_ic_flash_on else R.drawable.gallero_sdk_ic_flash_off) }
                }
                CANCEL_BUTTON_TEXT -> {
                    checkIfValuePresented(param) { binding.cancelBtn.text = cameraConfiguration[param.key] as String }
                }
                CANCEL_BUTTON_TEXT_RESOURCE -> {
                    checkIfValuePresented(param) { binding.cancelBtn.setText(cameraConfiguration[param.key] as Int) }
                }
                CANCEL_BUTTON_TEXT_COLOR -> {
                    checkIfValuePresented(param) { binding.cancelBtn.setTextColor(cameraConfiguration[param.key] as Int) }
                }
                CANCEL_BUTTON_ENABLED -> {
                    checkIfValuePresented(param) { binding.cancelBtn.isVisible = cameraConfiguration[param.key] as Boolean }
                }
                BOTTOM_UI_CONTAINER_BACKGROUND_COLOR -> {
                    checkIfValuePresented(param) { binding.bottomBar.setBackgroundColor(cameraConfiguration[param.key] as Int) }
                }
                BOTTOM_STEP_VIEW_SELECTED_COLOR -> {
                    checkIfValuePresented(param) { binding.workflowStepsView.selectedColor = cameraConfiguration[param.key] as Int }
                }
                BOTTOM_STEP_VIEW_SELECTED_TINT_COLOR -> {
                    checkIfValuePresented(param) { binding.workflowStepsView.setSelectedTintColor(cameraConfiguration[param.key] as Int) }
                }
                BOTTOM_STEP_VIEW_UNSELECTED_COLOR -> {
                    checkIfValuePresented(param) { binding.workflowStepsView.unselectedColor = cameraConfiguration[param.key] as Int }
                }
                BOTTOM_STEP_VIEW_NUMBERS_COLOR -> {
                    checkIfValuePresented(param) { binding.workflowStepsView.setNumbersColor(cameraConfiguration[param.key] as Int) }
                }
                BOTTOM_STEP_VIEW_NUMBERS_TEXT_SIZE -> {
                    checkIfValuePresented(param) { binding.workflowStepsView.numbersTextSize = cameraConfiguration[param.key] as Float }
                }
                WARNING_VIEW_ICON -> {
                }
                WARNING_VIEW_ICON_TINT -> {
                    checkIfValuePresented(param) { binding.warningMessageView.iconTint = cameraConfiguration[param.key] as ColorStateList }
                }
                WARNING_VIEW_MESSAGE_TEXT_COLOR -> {
                    // The single Int colour is wrapped in a one-colour ColorStateList, so the hint
                    // colour is the same in every view state.
                    checkIfValuePresented(param) { binding.warningMessageView.textColorHint = ColorStateList.valueOf(cameraConfiguration[param.key] as Int) }
                }
                WARNING_VIEW_MESSAGES_ANIMATION_DURATION_MS -> {
                    checkIfValuePresented(param) { binding.warningMessageView.animationDuration = cameraConfiguration[param.key] as Int }
                }
                WARNING_VIEW_MAXIMUM_MESSAGES_COUNT -> {
                    checkIfValuePresented(param) { binding.warningMessageView.maximumMessagesVisible = cameraConfiguration[param.key] as Int }
                }
                WARNING_VIEW_CUSTOM_MESSAGES -> {
                    checkIfValuePresented(param) { binding.warningMessageView.messages = cameraConfiguration[param.key] as Map<String, String> }
                }
                WARNING_VIEW_MINIMUM_ALPHA_ADJUSTMENT -> {
                    checkIfValuePresented(param) { binding.warningMessageView.minimumAlphaAdjustment = cameraConfiguration[param.key] as Float }
                }
                WARNING_VIEW_NIGHT_MODE_TEXT_COLOR -> {
                    checkIfValuePresented(param) { binding.warningMessageView.nightModeTextColor = cameraConfiguration[param.key] as Int }
                }
                WARNING_VIEW_NIGHT_THRESHOLD -> {
                    checkIfValuePresented(param) { binding.warningMessageView.nightLightThreshold = cameraConfiguration[param.key] as Float }
                }
                WARNING_VIEW_ADJUSTED_USER_INTERFACE_ELEMENTS -> {
                    checkIfValuePresented(param) { binding.warningMessageView.adjustedUserInterfaceElements = cameraConfiguration[param.key] as Set<WarningView.UserInterfaceElement> }
                }
                WARNING_VIEW_USER_INTERFACE_ELEMENT_BACKGROUND_COLOR -> {
                    checkIfValuePresented(param) { binding.warningMessageView.userInterfaceElementBackgroundColor = cameraConfiguration[param.key] as Int }
                }
                WARNING_VIEW_USER_INTERFACE_ELEMENT_FONT_COLOR -> {
                    checkIfValuePresented(param) { binding.warningMessageView.userInterfaceElementFontColor = cameraConfiguration[param.key] as Int }
                }
                // This branch runs for both constants whether or not either key is configured, and
                // it recomputes the same result each time. Missing colours fall back to the accent
                // and inactive-button resources, which needs an attached context. It always sets
                // cancelBtn's text colour, so it can override CANCEL_BUTTON_TEXT_COLOR depending
                // on enum order.
                TOP_BAR_BUTTONS_ACTIVE_COLOR, TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val activeColor = if (this.cameraConfiguration.containsKey(TOP_BAR_BUTTONS_ACTIVE_COLOR.key)) {
                        this.cameraConfiguration[TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context!!,  R.color.gallero_sdk_colorAccent)
                    }
                    val inactiveColor = if (this.cameraConfiguration.containsKey(TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        this.cameraConfiguration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context!!,  R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }
                    // ColorStateList uses the first state set that matches. Pressed or checked
                    // gives activeColor, and unchecked gives inactiveColor. For example, a pressed
                    // but unchecked icon matches the pressed entry first and shows activeColor.
                    binding.flashIcon.setColorFilter(ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_pressed),
                                intArrayOf(android.R.attr.state_checked),
                                intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(activeColor, activeColor, inactiveColor)
                    ))
                    binding.cancelBtn.setTextColor(activeColor)
                    // The permission screen's text, button and icon share the active colour with
                    // the top bar.
                    workflowCameraView.getPermissionBinding().cameraPermissionDescription.setTextColor(activeColor)
                    workflowCameraView.getPermissionBinding().enableCameraBtn.setTextColor(activeColor)
                    workflowCameraView.getPermissionBinding().cameraPermissionIcon.setColorFilter(activeColor)
                }
                TOP_BAR_TRANSLATION -> {
                    checkIfValuePresented(param) { binding.topUIContainer.translationY = cameraConfiguration[param.key] as Float }
                }
                BOTTOM_BAR_TRANSLATION -> {
                    checkIfValuePresented(param) { binding.bottomBar.translationY = cameraConfiguration[param.key] as Float }
                }
                USER_GUIDANCE_TRANSLATION -> {
                    checkIfValuePresented(param) { binding.warningMessageView.translationY = cameraConfiguration[param.key] as Float }
                }
                POLYGON_VIEW_BACKGROUND_COLOR_OK -> {
                    // Sets both the fill and the border OK colour. A later
                    // POLYGON_VIEW_BORDER_COLOR_OK in enum order replaces the border part.
                    checkIfValuePresented(param) { val color = cameraConfiguration[param.key] as Int; binding.sbPolygonView.fillColorOk = color; binding.sbPolygonView.polygonColorOk = color }
                }
                POLYGON_VIEW_BACKGROUND_COLOR_BAD -> {
                    // Same as the OK case: fill and border both take the bad colour unless
                    // POLYGON_VIEW_BORDER_COLOR_BAD overrides the border later.
                    checkIfValuePresented(param) { val color = cameraConfiguration[param.key] as Int; binding.sbPolygonView.fillColorBad = color; binding.sbPolygonView.polygonColorBad = color }
                }
                POLYGON_VIEW_BACKGROUND_COLOR_ALPHA -> {
                    checkIfValuePresented(param) { binding.sbPolygonView.fillAlpha = cameraConfiguration[param.key] as Int }
                }
                POLYGON_VIEW_BORDER_COLOR_OK -> {
                    checkIfValuePresented(param) { binding.sbPolygonView.polygonColorOk = cameraConfiguration[param.key] as Int }
                }
                POLYGON_VIEW_BORDER_COLOR_BAD -> {
                    checkIfValuePresented(param) { binding.sbPolygonView.polygonColorBad = cameraConfiguration[param.key] as Int }
                }
                POLYGON_VIEW_BORDER_THICKNESS -> {
                    checkIfValuePresented(param) { binding.sbPolygonView.polygonSideWidth = cameraConfiguration[param.key] as Int }
                }
                SNAPPING_POLICY_IMAGE_SIZE -> {
                    checkIfValuePresented(param) { }
                }
                SNAPPING_POLICY_EQUAL_SIZE_ONLY -> {
                    checkIfValuePresented(param) { }
                }
                // The angle and size scores are already passed to WorkflowModule in onCreate, so
                // there is no view to update here.
                ACCEPTED_ANGLE_SCORE -> {
                    checkIfValuePresented(param) { }
                }
                ACCEPTED_SIZE_SCORE -> {
                    checkIfValuePresented(param) { }
                }
                // From here on, each constant is handled by a setter object built from the
                // parameter, the fragment and sometimes the binding. It is passed as the block, so
                // it runs only when the key is configured.
                CAMERA_PREVIEW_MODE -> checkIfValuePresented(param, CameraPreviewModeSetter(param, this))
                ORIENTATION_LOCK_MODE -> checkIfValuePresented(param, CameraOrientationModeSetter(param, this))
                CAMERA_MODULE -> checkIfValuePresented(param, CameraModuleSetter(param, this))
                TEXT_HINT_BAD_ANGLES -> checkIfValuePresented(param, HintBadAnglesSetter(param, this))
                TEXT_HINT_BAD_ASPECT_RATIO -> checkIfValuePresented(param, HintBadAspectRatioSetter(param, this))
                TEXT_HINT_OFF_CENTER -> checkIfValuePresented(param, HintOffCenterSetter(param, this))
                TEXT_HINT_NOTHING_DETECTED -> checkIfValuePresented(param, HintNothingDetectedSetter(param, this))
                TEXT_HINT_TOO_NOISY -> checkIfValuePresented(param, HintTooNoisySetter(param, this))
                TEXT_HINT_TOO_DARK -> checkIfValuePresented(param, HintTooDarkSetter(param, this))
                ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(param, CameraPermissionDescriptionSetter(param, this))
                ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(param, EnableCameraButtonTitleSetter(param, this))
                // Unlike the other branches, this one calls the setter directly with the parameter
                // and skips the presence check. It therefore runs once for each of the two
                // constants even when neither key is configured.
                HINT_CORNER_RADIUS, HINT_BACKGROUND_COLOR -> HintBackgroundSetter(binding, this).invoke(param)
                USE_BUTTONS_ALL_CAPS -> checkIfValuePresented(param, ButtonsAllCapsSetter(binding, param, this))
                AUTO_SNAPPING_SENSITIVITY -> checkIfValuePresented(param, AutosnappingSensitivitySetter(param, this))
                SHUTTER_SOUND_ENABLED -> checkIfValuePresented(param, ShutterSoundEnabledSetter(param, this))
                POLYGON_AUTO_SNAP_PROGRESS_ENABLED -> checkIfValuePresented(param, AutoSnapProgressEnabledSetter(binding, param, this))
                POLYGON_AUTO_SNAP_PROGRESS_COLOR -> checkIfValuePresented(param, AutoSnappingProgressStrokeColorSetter(binding, param, this))
                POLYGON_AUTO_SNAP_PROGRESS_LINE_WIDTH -> checkIfValuePresented(param, AutoSnappingProgressStrokeWidthSetter(binding, param, this))
                POLYGON_DRAW_SHADOWS -> checkIfValuePresented(param, DrawShadowsSetter(binding, param, this))
                POLYGON_BACKGROUND_COLOR_OK -> checkIfValuePresented(param, FillColorOkSetter(binding, param, this))
                FINDER_OVERLAY_COLOR -> checkIfValuePresented(param, FinderOverlayColorSetter(binding, param, this))
                FINDER_STROKE_COLOR -> checkIfValuePresented(param, FinderStrokeColorSetter(binding, param, this))
                SHUTTER_BUTTON_AUTO_OUTER_COLOR -> checkIfValuePresented(param, ShutterButtonAutoOuterColorSetter(binding, param, this))
                SHUTTER_BUTTON_AUTO_INNER_COLOR -> checkIfValuePresented(param, ShutterButtonAutoInnerColorSetter(binding, param, this))
                SHUTTER_BUTTON_MANUAL_OUTER_COLOR -> checkIfValuePresented(param, ShutterButtonManualOuterColorSetter(binding, param, this))
                SHUTTER_BUTTON_MANUAL_INNER_COLOR -> checkIfValuePresented(param, ShutterButtonManualInnerColorSetter(binding, param, this))
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_REQUEST_CAMERA -> {
                // Pairs each requested permission with its result and keeps the CAMERA entry. For
                // example, permissions [CAMERA] with results [PERMISSION_GRANTED] yields 0, while
                // a denied result or empty arrays yield null.
                val cameraPermissionGranted = permissions.zip(grantResults.asList()).toMap()
                    .filter { it.key == Manifest.permission.CAMERA }
                    .values.firstOrNull { it == PackageManager.PERMISSION_GRANTED }
                // Checks for null rather than truthiness because PERMISSION_GRANTED is 0, which is
                // still a non-null match.
                if (cameraPermissionGranted != null) {
                    workflowCameraPresenter.cameraPermissionGranted()
                } else {
                    workflowCameraPresenter.cameraPermissionDenied()
                }
            }
        }
    }

    // Runs the block only if the parameter is configured; the block reads the value itself.
    private fun checkIfValuePresented(value: WorkflowScannerConfigurationParams, block: (value: Any) -> Unit): Boolean? {
        // The block is passed the Boolean true, not the configured value. The function returns
        // true after running the block, or null when the key is absent.
        return this.cameraConfiguration.containsKey(value.key).takeIf { it }?.also { block(it) }
    }

    /**
     * Asks only while an activity is attached. The result comes back through
     * onRequestPermissionsResult with PERMISSIONS_REQUEST_CAMERA.
     */
    fun requestCameraPermission() {
        activity?.let {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
        }
    }

    /**
     * The nodes act on the WorkflowScannerActivity bound in onStart, so the lambdas receive the
     * activity. Each node fires on its event string.
     */
    class CameraNavigator: NodeNavigator<WorkflowScannerActivity>(
        listOf(
            cancelSnapping(),
            cancelSnappingLicenseInvalid(),
            finishWorkflow(),
            playBeep(),
            activateCameraPermission(),
            requestCameraPermission()
        )
    ) {

        companion object {
            /**
             * Delegates cancellation to the host activity's cancelSnapping.
             */
            private fun cancelSnapping(): NodeNavigator.NavigationNode<WorkflowScannerActivity> =
                Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_CANCEL_SNAPPING"))) { activity ->
                    activity.cancelSnapping()
                }

            /**
             * This node plays the beep through the activity's playBeep, not through this
             * fragment's playBeep.
             */
            private fun playBeep(): NodeNavigator.NavigationNode<WorkflowScannerActivity> =
                Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_PLAY_BEEP"))) { activity ->
                    activity.playBeep()
                }

            /**
             * An invalid-license event simply finishes the activity, the same action that
             * finishWorkflow takes.
             */
            private fun cancelSnappingLicenseInvalid(): NodeNavigator.NavigationNode<WorkflowScannerActivity> =
                Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_CANCEL_LICENSE_INVALID"))) {
                    it.finish()
                }

            /**
             * The only node that matches its event with an inline equality lambda rather than
             * Nodes.anyOf. The effect is the same single-string match.
             */
            private fun finishWorkflow(): NodeNavigator.NavigationNode<WorkflowScannerActivity> =
                Nodes.actionNode(
                    { event -> event == "NAVIGATE_FINISH_WORKFLOW" }
                ) { activity ->
                    activity.finish()
                }

            /**
             * Forwards the permission-settings event to the activity's activateCameraPermission.
             */
            private fun activateCameraPermission(): NodeNavigator.NavigationNode<WorkflowScannerActivity> =
                Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_CAMERA_PERMISSION_SETTINGS"))) { activity ->
                    activity.activateCameraPermission()
                }

            /**
             * Routes the permission request to the activity's own requestCameraPermission, not to
             * this fragment's method of the same name.
             */
            private fun requestCameraPermission(): NodeNavigator.NavigationNode<WorkflowScannerActivity> =
                Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_REQUEST_CAMERA_PERMISSION"))) { activity ->
                    activity.requestCameraPermission()
                }
        }
    }
}
