/*
 * Pushes a map of caller-supplied settings, keyed by each LicensePlateScannerConfigurationParams
 * entry's key, onto a license plate scanner screen: its presenter, view bindings, scanner engine
 * and confirmation dialog config. setConfiguration stores the map, and applyConfigurationValue is
 * then called once per parameter, reading the stored map at that moment. Most branches act only
 * when the map holds that parameter's key, casting the stored value to the type its target setter
 * expects. The two top-bar button colors are the exception: they are applied even without keys,
 * using resource colors as defaults.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.licenseplate.LicensePlateScanStrategy
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerPresenter
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerView
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig

class LicensePlateScannerConfigurationHelper {

    /**
     * Starts empty, so applying values before setConfiguration changes nothing except the
     * button-color branch, which then applies both resource fallback colors.
     */
    private var configuration: Map<String, Any> = HashMap()

    private fun Context.getColor(@AttrRes colorAttr: Int): Int {
        val typedArray = obtainStyledAttributes(intArrayOf(colorAttr))
        val colorResId = try {
            typedArray.getResourceId(0, 0)
        } finally {
            typedArray.recycle()
        }
        return ContextCompat.getColor(this, colorResId)
    }

    /**
     * Replaces the stored map rather than merging into it, so keys missing from the new map count
     * as unset on later applies.
     */
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }

    /**
     * Applies a single parameter. The body runs inside with(view), so binding, permissionBinding,
     * setCameraOrientationMode, setCameraModule and setSignificantShakeDelay resolve on the view.
     * Every cast throws ClassCastException if the stored value has another type. The suppressions
     * cover the deprecated systemUiVisibility flag API used below.
     */
    @Suppress("DEPRECATION")
    @SuppressLint("RestrictedApi")
    internal fun applyConfigurationValue(
        value: LicensePlateScannerConfigurationParams,
        presenter: LicensePlateScannerPresenter,
        view: LicensePlateScannerView,
        licensePlateScanner: LicensePlateScanner,
        confirmationDialogConfig: LicensePlateDialogConfig,
        context: Context,
    ): Unit = with(view) {
        when (value) {
            LicensePlateScannerConfigurationParams.FLASH_ENABLED -> value.checkIfValuePresented {
                presenter.setFlashEnabled(configuration[it.key] as Boolean)
            }
            LicensePlateScannerConfigurationParams.ORIENTATION_LOCK_MODE -> value.checkIfValuePresented {
                setCameraOrientationMode(configuration[it.key] as CameraOrientationMode)
            }
            LicensePlateScannerConfigurationParams.CAMERA_MODULE -> value.checkIfValuePresented {
                setCameraModule(configuration[it.key] as CameraModule)
            }
            LicensePlateScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> value.checkIfValuePresented {
                val topBarColor = configuration[it.key] as Int
                // The context must be an Activity for this parameter; any other Context makes this
                // cast throw before any color is applied.
                val activity  = context as Activity
                // status bar
                val window = activity.window
                // The window paints statusBarColor only while this flag is set, so it is added
                // before the color is assigned.
                window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window?.statusBarColor = topBarColor
                // fix icons if white
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // check bg luminance
                    if (ColorUtils.calculateLuminance(topBarColor) > 0.5) {
                        // On light colors the status bar icons are switched to dark so they stay
                        // visible. For example, white has luminance 1.0 and qualifies, while black
                        // at 0.0 leaves the flags untouched. The assignment replaces all other
                        // systemUiVisibility flags rather than adding one.
                        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }

                // camera bg
                binding.cameraTopToolbar.setBackgroundColor(topBarColor)
                // The permission screen gets the same background so it matches the toolbar while
                // camera access is missing.
                permissionBinding.cameraPermissionView.setBackgroundColor(topBarColor)
            }
            // Both button-color parameters share this branch, and it reads both keys itself
            // instead of using checkIfValuePresented. Applying either parameter therefore gives
            // the same result: a configured value where present, otherwise the resource default.
            LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR, LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {

                val topBarButtonColor =
                    if (configuration.containsKey(LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key))
                        configuration[LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                    else ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)

                val topBarButtonInactiveColor =
                    if (configuration.containsKey(LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key))
                        configuration[LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    else ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)

                // ColorStateList takes the first entry whose states match, so pressed must come
                // before the checked entries. A pressed but unchecked icon then matches the first
                // entry and shows the active color, not the inactive one.
                val checkedStateList = arrayOf(
                    intArrayOf(android.R.attr.state_pressed), // this should be first
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked)
                )

                // Colors line up with checkedStateList by index: pressed and checked both use the
                // active color, and unchecked uses the inactive color.
                val colors = intArrayOf(
                    topBarButtonColor,
                    topBarButtonColor,
                    topBarButtonInactiveColor
                )

                val colorStateList = ColorStateList(checkedStateList, colors)

                // Only the flash icon reacts to checked state. The cancel text and the
                // permission-view elements below always use the active color.
                binding.flashIcon.setColorFilter(colorStateList)

                // text btn
                binding.cancelBtn.setTextColor(topBarButtonColor)

                // permission view
                permissionBinding.cameraPermissionDescription.setTextColor(topBarButtonColor)
                permissionBinding.enableCameraBtn.setTextColor(topBarButtonColor)
                permissionBinding.cameraPermissionIcon.setColorFilter(topBarButtonColor)
            }
            LicensePlateScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> value.checkIfValuePresented {
                binding.finderOverlay.setOverlayColor(configuration[it.key] as Int)
            }
            LicensePlateScannerConfigurationParams.FINDER_LINE_COLOR -> value.checkIfValuePresented {
                binding.finderOverlay.setStrokeColor(configuration[it.key] as Int)
            }
            LicensePlateScannerConfigurationParams.FINDER_LINE_WIDTH -> value.checkIfValuePresented {
                // The stored value must be an Int; it is handed to the overlay as is, with no unit
                // conversion here.
                binding.finderOverlay.strokeWidth = configuration[it.key] as Int
            }
            LicensePlateScannerConfigurationParams.CANCEL_BUTTON_TITLE -> value.checkIfValuePresented {
                binding.cancelBtn.text = configuration[it.key] as String
            }
            LicensePlateScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> value.checkIfValuePresented {
                permissionBinding.cameraPermissionDescription.text = configuration[it.key] as String
            }
            LicensePlateScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> value.checkIfValuePresented {
                permissionBinding.enableCameraBtn.text = configuration[it.key] as String
            }
            LicensePlateScannerConfigurationParams.MIN_EQUAL_FRAMES_RESULTS_COUNT -> value.checkIfValuePresented {
                // The value is written directly to the scanner; this helper does no range
                // checking.
                licensePlateScanner.minimumNumberOfRequiredFramesWithEqualScanResult =
                    configuration[it.key] as Int
            }
            LicensePlateScannerConfigurationParams.MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES -> value.checkIfValuePresented {
                licensePlateScanner.maximumNumberOfAccumulatedFrames = configuration[it.key] as Int
            }
            LicensePlateScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> value.checkIfValuePresented {
                // A single flag controls both the permission button and the cancel button.
                val allCaps = configuration[it.key] as Boolean
                permissionBinding.enableCameraBtn.setAllCaps(allCaps)
                binding.cancelBtn.setAllCaps(allCaps)
            }
            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_TITLE -> value.checkIfValuePresented {
                // These dialog settings only update confirmationDialogConfig; they show up the
                // next time the dialog is built from it.
                confirmationDialogConfig.setDialogTitle(configuration[it.key] as String)
            }
            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_MESSAGE -> value.checkIfValuePresented {
                confirmationDialogConfig.setDialogMessage(configuration[it.key] as String)
            }
            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_CONFIRM_BUTTON_TITLE -> value.checkIfValuePresented {
                confirmationDialogConfig.setConfirmButtonText(configuration[it.key] as String)
            }
            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_RETRY_BUTTON_TITLE -> value.checkIfValuePresented {
                confirmationDialogConfig.setRetryButtonText(configuration[it.key] as String)
            }
            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_ACCENT_COLOR -> value.checkIfValuePresented {
                confirmationDialogConfig.setAccentColor(configuration[it.key] as Int)
            }
            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED -> value.checkIfValuePresented {
                confirmationDialogConfig.setButtonFilled(configuration[it.key] as Boolean)
            }
            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED_TEXT_COLOR -> value.checkIfValuePresented {
                confirmationDialogConfig.setFilledButtonTextColor(configuration[it.key] as Int)
            }
            LicensePlateScannerConfigurationParams.FINDER_TEXT_HINT -> value.checkIfValuePresented {
                binding.finderDescription.text = configuration[it.key] as String
            }
            LicensePlateScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> value.checkIfValuePresented {
                binding.finderDescription.setTextColor(configuration[it.key] as Int)
            }
            LicensePlateScannerConfigurationParams.SCAN_STRATEGY -> value.checkIfValuePresented {
                // The stored value must already be a LicensePlateScanStrategy instance, not its
                // name.
                licensePlateScanner.scanStrategy =
                    configuration[it.key] as LicensePlateScanStrategy
            }
            LicensePlateScannerConfigurationParams.SIGNIFICANT_SHAKE_DELAY -> value.checkIfValuePresented {
                // The value must be boxed as a Long. An Int such as 500 fails this cast even
                // though the number would fit.
                setSignificantShakeDelay(configuration[it.key] as Long)
            }
        }
    }

    /**
     * Runs block with the receiver only when the map contains its key; the check is on the key,
     * not the value. The returned Boolean? is true or null and is ignored by every caller.
     */
    private inline fun LicensePlateScannerConfigurationParams.checkIfValuePresented(block: (LicensePlateScannerConfigurationParams) -> Unit) =
        configuration.containsKey(this.key).takeIf { it }
            ?.also { block(this) }
}
