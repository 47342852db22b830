/*
 * Hosts a polygon-cropping editor screen and styles it from a key-to-value configuration passed in
 * as fragment arguments. newInstance packs the map into a nested Bundle, onCreate unpacks only
 * keys that match a CroppingConfigurationParams entry, and onCreateView applies each present value
 * to the inflated views. The presenter is injected by a Dagger component in onCreate, resumed with
 * the view in onViewCreated once the license check passes, and paused in onDestroyView. A node
 * navigator is bound to the host activity between onStart and onStop and forwards page results and
 * cancel actions to CroppingActivity.onAction.
 */
package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import io.gallero.sdk.R
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.di.components.DaggerEditPolygonComponent
import io.gallero.sdk.ui.di.components.EditPolygonComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.Nodes
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.configuration.CroppingAccessibilityConfiguration
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams
import java.io.Serializable
import java.util.HashMap
import javax.inject.Inject

class EditPolygonFragment : BaseFragment(), Navigable {

    /**
     * Created once per fragment instance; it holds the activity only while bound in onStart and is
     * released in onStop.
     */
    private val navigator: NodeNavigator<CroppingActivity> = EditPolygonNavigator()

    /**
     * Starts empty, so when no arguments are supplied, every checkIfValuePresented call finds no
     * key and applyConfiguration changes nothing.
     */
    private var editPolygonConfiguration: Map<String, Any> = HashMap()

    @Inject
    lateinit var editPolygonPresenter: EditPolygonPresenter

    private lateinit var galleroSDK: GalleroSDK

    private lateinit var editPolygonComponent: EditPolygonComponent

    private lateinit var editPolygonView: EditPolygonView

    init {
        // A retained fragment survives configuration changes such as rotation, so onCreate does
        // not run again; the injected component, presenter and parsed configuration are reused for
        // the new view.
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dagger builds the component from the SDK UI component and a NavigatorModule wrapping
        // this fragment, so it must run before inject fills editPolygonPresenter.
        editPolygonComponent = DaggerEditPolygonComponent
            .builder()
            .sDKUIComponent(getSDKUIComponent(SDKUIComponent::class.java))
            .navigatorModule(NavigatorModule(this))
            .build()

        editPolygonComponent.inject(this)

        // Uses the application context so the SDK object does not hold the activity; context!!
        // throws if the fragment is not yet attached.
        galleroSDK = GalleroSDK(context!!.applicationContext)

        // Only keys that are also CroppingConfigurationParams keys are copied, so unknown keys in
        // the argument bundle are silently dropped.
        arguments?.getBundle(CUSTOM_CONFIGURATION)?.let { bundle ->
            val customConfiguration: MutableMap<String, Serializable> = HashMap()
            CroppingConfigurationParams.values().filter { bundle.containsKey(it.key) }.forEach {
                // A key that is present but mapped to null makes the !! throw a
                // NullPointerException, so callers must not pass null values.
                customConfiguration[it.key] = bundle.getSerializable(it.key)!!
            }
            setConfiguration(customConfiguration)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.gallero_sdk_fragment_edit_polygon, container, false)
        // This must be assigned before applyConfiguration, because every branch there reads
        // editPolygonView.binding.
        editPolygonView = rootView.findViewById(R.id.polygonView)
        // This binding covers the fragment's own layout and is used only for backgroundView; every
        // other widget is reached through editPolygonView.binding.
        val binding = GalleroSdkFragmentEditPolygonBinding.bind(rootView)
        applyConfiguration(binding)
        return rootView
    }

    /**
     * Walks every parameter in enum declaration order and applies only those present in the
     * configuration. Each value is cast to the type its branch expects, so a mismatched type, for
     * example a Long for a color, throws ClassCastException while the view is being created.
     */
    private fun applyConfiguration(binding: GalleroSdkFragmentEditPolygonBinding) {
        for (param in CroppingConfigurationParams.values()) {
            val polygonViewBinding = editPolygonView.binding
            when (param) {
                CroppingConfigurationParams.ORIENTATION_LOCK_MODE -> {
                    checkIfValuePresented(param) {
                        // Only PORTRAIT and LANDSCAPE lock the activity, using the sensor variants
                        // so the screen can still flip 180 degrees; any other mode leaves the
                        // activity's orientation untouched.
                        when (editPolygonConfiguration[param.key] as OrientationMode) {
                            OrientationMode.PORTRAIT -> {
                                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            }
                            OrientationMode.LANDSCAPE -> {
                                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            }
                            else -> {
                                // Nothing to do
                            }
                        }
                    }
                }
                CroppingConfigurationParams.PAGE -> {
                    checkIfValuePresented(param) {
                        // The page is handed to the presenter here, before onViewCreated resumes
                        // it, so the presenter already has the page when it receives the view.
                        editPolygonPresenter.setPage(editPolygonConfiguration[param.key] as Page)
                    }
                }
                CroppingConfigurationParams.POLYGON_COLOR -> {
                    checkIfValuePresented(param) {
                        polygonViewBinding.image.setEdgeColor(
                            editPolygonConfiguration[param.key] as Int
                        )
                    }
                }
                CroppingConfigurationParams.POLYGON_COLOR_MAGNETIC -> {
                    checkIfValuePresented(param) {
                        polygonViewBinding.image.setEdgeColorOnLine(
                            editPolygonConfiguration[param.key] as Int
                        )
                    }
                }
                CroppingConfigurationParams.POLYGON_LINE_WIDTH -> {
                    checkIfValuePresented(param) {
                        polygonViewBinding.image.setEdgeWidth(
                            editPolygonConfiguration[param.key] as Int
                        )
                    }
                }
                CroppingConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                    checkIfValuePresented(param) {
                        val color = editPolygonConfiguration[param.key] as Int
                        // Casts the context to Activity directly, so this branch requires the
                        // fragment to be hosted by an Activity; the flag lets the window paint the
                        // status bar in the chosen color.
                        val window = (context as Activity).window
                        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window?.statusBarColor = color
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // A luminance above 0.5 switches to dark status bar icons; for example
                            // pure white has luminance 1.0 and gets the light-status-bar flag,
                            // while pure black has 0.0 and keeps the default. The flag exists only
                            // from API 23, hence the version check.
                            val isColorLight = ColorUtils.calculateLuminance(color) > 0.5
                            if (isColorLight) {
                                // Assigning replaces every other system UI flag on the decor view,
                                // and a dark color never clears a flag set earlier.
                                window?.decorView?.systemUiVisibility =
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                        }
                        polygonViewBinding.topBar.setBackgroundColor(color)
                    }
                }
                CroppingConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                    checkIfValuePresented(param) {
                        polygonViewBinding.cancel.setTextColor(
                            editPolygonConfiguration[param.key] as Int
                        )
                        polygonViewBinding.done.setTextColor(
                            editPolygonConfiguration[param.key] as Int
                        )
                    }
                }
                CroppingConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR -> {
                    checkIfValuePresented(param) {
                        polygonViewBinding.bottomBar.setBackgroundColor(
                            editPolygonConfiguration[param.key] as Int
                        )
                    }
                }
                CroppingConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR -> {
                    checkIfValuePresented(param) {
                        // SRC_IN tints the spinner drawable with the color while keeping its
                        // shape, so the progress indicator matches the bottom bar's text buttons.
                        polygonViewBinding.progress.indeterminateDrawable
                            .setColorFilter(editPolygonConfiguration[param.key] as Int, PorterDuff.Mode.SRC_IN)
                        polygonViewBinding.rotate.setTextColor(editPolygonConfiguration[param.key] as Int)
                        polygonViewBinding.reset.setTextColor(editPolygonConfiguration[param.key] as Int)
                        polygonViewBinding.detect.setTextColor(
                            editPolygonConfiguration[param.key] as Int
                        )
                    }
                }
                CroppingConfigurationParams.BACKGROUND_COLOR -> {
                    checkIfValuePresented(param) {
                        binding.backgroundView.setBackgroundColor(
                            editPolygonConfiguration[param.key] as Int
                        )
                    }
                }
                CroppingConfigurationParams.CANCEL_BUTTON_TITLE -> {
                    checkIfValuePresented(param) {
                        polygonViewBinding.cancel.text = editPolygonConfiguration[param.key] as String
                    }
                }
                CroppingConfigurationParams.ROTATE_BUTTON_TITLE -> {
                    checkIfValuePresented(param) {
                        polygonViewBinding.rotate.text = editPolygonConfiguration[param.key] as String
                    }
                }
                CroppingConfigurationParams.ROTATE_BUTTON_HIDDEN -> {
                    checkIfValuePresented(param) {
                        // True hides the rotate button entirely with GONE so it takes no layout
                        // space; false makes it visible.
                        polygonViewBinding.rotate.visibility = if (editPolygonConfiguration[param.key] as Boolean) View.GONE else View.VISIBLE
                    }
                }
                CroppingConfigurationParams.DETECT_RESET_BUTTON_HIDDEN -> {
                    checkIfValuePresented(param) {
                        // Hidden buttons are also disabled so they cannot be triggered through
                        // accessibility or programmatic clicks while gone.
                        if (editPolygonConfiguration[param.key] as Boolean) {
                            polygonViewBinding.detect.visibility = View.GONE
                            polygonViewBinding.detect.isEnabled = false
                            polygonViewBinding.reset.visibility = View.GONE
                            polygonViewBinding.reset.isEnabled = false
                        } else {
                            polygonViewBinding.detect.visibility = View.VISIBLE
                            polygonViewBinding.reset.visibility = View.GONE
                        }
                    }
                }
                CroppingConfigurationParams.RESET_BUTTON_TITLE -> {
                    checkIfValuePresented(param) {
                        polygonViewBinding.reset.text = editPolygonConfiguration[param.key] as String
                    }
                }
                CroppingConfigurationParams.DETECT_BUTTON_TITLE -> {
                    checkIfValuePresented(param) {
                        polygonViewBinding.detect.text = editPolygonConfiguration[param.key] as String
                    }
                }
                CroppingConfigurationParams.DONE_BUTTON_TITLE -> {
                    checkIfValuePresented(param) {
                        polygonViewBinding.done.text = editPolygonConfiguration[param.key] as String
                    }
                }
                CroppingConfigurationParams.HINT_TITLE -> {
                    checkIfValuePresented(param) {
                        val text = editPolygonConfiguration[param.key] as String
                        // An empty hint collapses the text view, while any non-empty text shows
                        // it; for example "" gives GONE and "Adjust corners" gives VISIBLE.
                        polygonViewBinding.hintTextView.visibility =
                            if (text.isNotEmpty()) View.VISIBLE else View.GONE
                        polygonViewBinding.hintTextView.text = text
                    }
                }
                CroppingConfigurationParams.HINT_TITLE_COLOR -> {
                    checkIfValuePresented(param) {
                        polygonViewBinding.hintTextView.setTextColor(
                            editPolygonConfiguration[param.key] as Int
                        )
                    }
                }
                CroppingConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                    checkIfValuePresented(param) {
                        // This branch comes after the title branches in enum order, so the caps
                        // setting applies to whatever texts were set just before it.
                        val isAllCaps = editPolygonConfiguration[param.key] as Boolean
                        polygonViewBinding.cancel.isAllCaps = isAllCaps
                        polygonViewBinding.reset.isAllCaps = isAllCaps
                        polygonViewBinding.detect.isAllCaps = isAllCaps
                        polygonViewBinding.done.isAllCaps = isAllCaps
                        polygonViewBinding.rotate.isAllCaps = isAllCaps
                    }
                }
                CroppingConfigurationParams.ACCESSIBILITY_CONFIGURATION -> {
                    checkIfValuePresented(param) {
                        // Each button's content description joins its label and hint through
                        // prepareAccessibilityDescription, so screen readers announce both.
                        val accessibilityConfiguration =
                            editPolygonConfiguration[param.key] as CroppingAccessibilityConfiguration

                        polygonViewBinding.cancel.contentDescription = prepareAccessibilityDescription(
                            accessibilityConfiguration.cancelButtonAccessibilityLabel,
                            accessibilityConfiguration.cancelButtonAccessibilityHint
                        )

                        polygonViewBinding.reset.contentDescription = prepareAccessibilityDescription(
                            accessibilityConfiguration.resetButtonAccessibilityLabel,
                            accessibilityConfiguration.resetButtonAccessibilityHint
                        )

                        polygonViewBinding.detect.contentDescription = prepareAccessibilityDescription(
                            accessibilityConfiguration.detectButtonAccessibilityLabel,
                            accessibilityConfiguration.detectButtonAccessibilityHint
                        )

                        polygonViewBinding.done.contentDescription = prepareAccessibilityDescription(
                            accessibilityConfiguration.doneButtonAccessibilityLabel,
                            accessibilityConfiguration.doneButtonAccessibilityHint
                        )

                        polygonViewBinding.rotate.contentDescription = prepareAccessibilityDescription(
                            accessibilityConfiguration.rotateButtonAccessibilityLabel,
                            accessibilityConfiguration.rotateButtonAccessibilityHint
                        )
                    }
                }
            }
        }
    }

    /**
     * Joins label and hint with a newline; for example "Done" and "Saves the crop" give
     * "Done\nSaves the crop".
     */
    internal fun prepareAccessibilityDescription(label: String, hint: String): String =
        label + "\n" + hint

    override fun onStart() {
        super.onStart()
        if (activity != null) {
            // Binding happens only while the fragment is started and has an activity, so
            // navigation requested while stopped has no activity to act on.
            navigator.bind(activity as FragmentActivity)
        }
    }

    override fun onStop() {
        // Unbinding before super.onStop releases the activity reference while the fragment is
        // still in a valid state.
        navigator.unbind()
        super.onStop()
    }

    // Runs the block only when the configuration contains a value for the given parameter
    private fun checkIfValuePresented(value: CroppingConfigurationParams, block: (value: Any) -> Unit): Boolean? {
        return editPolygonConfiguration.containsKey(value.key).takeIf { it }?.also {
            block.invoke(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With an invalid license the host, which must be a CroppingActivity or the cast throws,
        // closes the editor and the presenter is never resumed; otherwise the presenter attaches
        // to the polygon view.
        if (galleroSDK.licenseInfo.isValid.not()) {
            (activity as CroppingActivity).closeEditLicenseInvalid()
        } else {
            editPolygonPresenter.resume(editPolygonView)
        }
    }

    override fun getNavigator(): Navigator {
        return navigator
    }

    override fun onDestroyView() {
        // Pairs with resume in onViewCreated so the presenter drops the view before it is
        // destroyed, which matters because the retained fragment outlives its views.
        editPolygonPresenter.pause()
        super.onDestroyView()
    }

    /**
     * Three navigation nodes, each forwarding its matched action to CroppingActivity.onAction: a
     * Page result from editing, and the string actions for cancelling on an invalid license and
     * for an ordinary cancel.
     */
    class EditPolygonNavigator : NodeNavigator<CroppingActivity>(
        listOf(
            closeEditing(),
            cancelEditingLicenseInvalid(),
            cancel()
        )
    ) {

        companion object {

            /**
             * Matches by type, so any Page instance emitted by the presenter is treated as the
             * finished edit and passed to the activity.
             */
            private fun closeEditing(): NodeNavigator.NavigationNode<CroppingActivity> = Nodes.actionNode(
                { action -> action is Page },
                { activity, action -> activity.onAction(action) }
            )

            /**
             * Built with Nodes.anyOf over the single string action "CANCEL_LICENSE_INVALID".
             */
            private fun cancelEditingLicenseInvalid(): NodeNavigator.NavigationNode<CroppingActivity> = Nodes.actionNode(
                Nodes.anyOf(listOf("CANCEL_LICENSE_INVALID")),
                { activity, action -> activity.onAction(action) }
            )

            /**
             * Built with Nodes.anyOf over the single string action "CANCEL".
             */
            private fun cancel(): NodeNavigator.NavigationNode<CroppingActivity> = Nodes.actionNode(
                Nodes.anyOf(listOf("CANCEL")),
                { activity, action -> activity.onAction(action) }
            )
        }
    }

    companion object {
        /**
         * The outer argument key under which the whole configuration bundle is stored; onCreate
         * reads it back with the same constant.
         */
        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        const val TAG = "EditPolygonFragmentTAG"

        /**
         * Every entry is written as a Serializable into a nested Bundle, so the values survive the
         * fragment's argument saving and restoring; keys that are not configuration parameters are
         * stored but later ignored by onCreate.
         */
        fun newInstance(configuration: Map<String, Serializable>): EditPolygonFragment =
            EditPolygonFragment().apply {
                val arguments = Bundle()
                arguments.putBundle(CUSTOM_CONFIGURATION, Bundle().apply {
                    configuration.forEach {
                        putSerializable(it.key, it.value)
                    }
                })
                setArguments(arguments)
            }
    }

    private fun setConfiguration(customConfiguration: Map<String, Serializable>) {
        // Replaces rather than merges, so any earlier configuration is discarded.
        editPolygonConfiguration = customConfiguration
    }
}
