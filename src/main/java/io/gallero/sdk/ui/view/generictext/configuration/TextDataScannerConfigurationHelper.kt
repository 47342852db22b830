/*
 * Pushes values from a string-keyed configuration map onto a text-scanner screen and its
 * recognizer. It covers camera options, the colours and texts of the top bar and permission view,
 * finder overlay styling, the word-box preview and recognizer limits and languages.
 * setConfiguration must run first to store the map, then applyConfigurationValue is called once
 * per parameter and reads only that parameter's key. It casts the stored value to the type the
 * target setter takes, so a value of the wrong type throws ClassCastException. Most parameters do
 * nothing when their key is absent, but the two button-colour parameters always apply and fall
 * back to resource colours.
 */
package io.gallero.sdk.ui.view.generictext.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.entity.Language
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.TextDataScannerPresenter
import io.gallero.sdk.ui.view.generictext.TextDataScannerView
import java.util.HashMap

class TextDataScannerConfigurationHelper {

    /**
     * Starts empty, so every presence check fails until setConfiguration replaces it; the map is
     * swapped as a whole, never merged.
     */
    private var configuration: Map<String, Any> = HashMap()

    private fun getColor(context: Context, colorAttr: Int): Int {
        val array: TypedArray = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val resourceId = try {
            array.getResourceId(0, 0)
        } finally {
            array.recycle()
        }
        return ContextCompat.getColor(context, resourceId)
    }

    /**
     * Keeps the reference it is given, so later changes to a mutable map passed here are seen by
     * later applyConfigurationValue calls.
     */
    fun setConfiguration(map: Map<String, Any>) {
        this.configuration = map
    }

    /**
     * Handles exactly one parameter per call, so a caller applying a full configuration must call
     * it once for each parameter; parameters not matched below fall into the empty else branch and
     * are ignored.
     */
    internal fun applyConfigurationValue(
            value: TextDataScannerConfigurationParams,
            presenter: TextDataScannerPresenter,
            view: TextDataScannerView,
            genericTextRecognizer: GenericTextRecognizer,
            context: Context
    ) {
        val binding = view.cameraBinding
        when (value) {
            TextDataScannerConfigurationParams.FLASH_ENABLED -> {
                checkIfValuePresented(value) {
                    presenter.setFlashEnabled(configuration[value.key] as Boolean)
                }
            }
            TextDataScannerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(value) {
                    view.cameraOrientationMode = configuration[value.key] as CameraOrientationMode
                }
            }
            TextDataScannerConfigurationParams.CAMERA_MODULE -> {
                checkIfValuePresented(value) {
                    view.cameraModule = configuration[value.key] as CameraModule
                }
            }
            TextDataScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    val color = configuration[value.key] as Int
                    // Throws ClassCastException if the view was created with a context that is not
                    // an Activity, since the window is needed to tint the status bar.
                    val activity = context as Activity
                    val window = activity.window

                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color

                    // Dark status-bar icons are requested only on API 23 or later and for bright
                    // colours; white has luminance 1.0 and switches them on, while a dark navy
                    // near 0.02 leaves them as they are. The assignment replaces any other
                    // systemUiVisibility flags, and this branch does not clear the flag for darker
                    // colours.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(color) > 0.5) {
                        window?.decorView?.systemUiVisibility =
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                    binding.cameraTopToolbar.setBackgroundColor(color)
                    view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                }
            }
            // Either parameter recomputes both colours, so applying both repeats the same work; a
            // missing key falls back to the accent or inactive resource colour instead of being
            // skipped.
            TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR, TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val buttonsColor = if (configuration.containsKey(TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                    configuration[TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                }

                val inactiveButtonsColor = if (configuration.containsKey(TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                    configuration[TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                }

                // The first matching state wins: pressed gives the active colour, then checked
                // gives the active colour, and anything unchecked gives the inactive colour. For
                // example, an unchecked icon that is being pressed matches the first entry and
                // shows the active colour.
                @Suppress("DEPRECATION")
                val colorStateList = ColorStateList(
                        arrayOf(
                                intArrayOf(android.R.attr.state_pressed),
                                intArrayOf(android.R.attr.state_checked),
                                intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(
                                buttonsColor,
                                buttonsColor,
                                inactiveButtonsColor
                        )
                )

                // Only the flash icon follows the checked state; the cancel button and the
                // permission views below get the plain active colour.
                binding.flashIcon.setColorFilter(colorStateList)

                binding.cancelBtn.setTextColor(buttonsColor)
                view.permissionBinding.cameraPermissionDescription.setTextColor(buttonsColor)
                view.permissionBinding.enableCameraBtn.setTextColor(buttonsColor)
                view.permissionBinding.cameraPermissionIcon.setColorFilter(buttonsColor)
            }
            TextDataScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(value) {
                    binding.finderOverlay.setOverlayColor(configuration[value.key] as Int)
                }
            }
            TextDataScannerConfigurationParams.FINDER_LINE_COLOR -> {
                checkIfValuePresented(value) {
                    binding.finderOverlay.setStrokeColor(configuration[value.key] as Int)
                }
            }
            TextDataScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> {
                checkIfValuePresented(value) {
                    binding.finderDescription.setTextColor(configuration[value.key] as Int)
                }
            }
            TextDataScannerConfigurationParams.FINDER_LINE_WIDTH -> {
                checkIfValuePresented(value) {
                    binding.finderOverlay.setStrokeWidth(configuration[value.key] as Int)
                }
            }
            TextDataScannerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    binding.cancelBtn.text = configuration[value.key] as String
                }
            }
            TextDataScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(value) {
                    view.permissionBinding.cameraPermissionDescription.text = configuration[value.key] as String
                }
            }
            TextDataScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    view.permissionBinding.enableCameraBtn.text = configuration[value.key] as String
                }
            }
            TextDataScannerConfigurationParams.WORDBOX_HIGHLIGHT_COLOR -> {
                checkIfValuePresented(value) {
                    binding.wordboxPreview.setColor(configuration[value.key] as Int)
                }
            }
            TextDataScannerConfigurationParams.WORDBOX_HIGHLIGHT_ENABLED -> {
                checkIfValuePresented(value) {
                    // false uses GONE rather than INVISIBLE, so the preview also gives up its
                    // layout space.
                    binding.wordboxPreview.visibility = if (configuration[value.key] as Boolean) View.VISIBLE else View.GONE
                }
            }
            TextDataScannerConfigurationParams.MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT -> {
                checkIfValuePresented(value) {
                    genericTextRecognizer.setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(configuration[value.key] as Int)
                }
            }
            TextDataScannerConfigurationParams.MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES -> {
                checkIfValuePresented(value) {
                    genericTextRecognizer.setMaximumNumberOfAccumulatedFrames(configuration[value.key] as Int)
                }
            }
            TextDataScannerConfigurationParams.SUPPORTED_LANGUAGES -> {
                checkIfValuePresented(value) {
                    // Each tag goes through Language.languageByTessTag; an unknown tag gives null,
                    // and checkNotNull then throws IllegalStateException, so one bad tag stops the
                    // whole language update. Repeated tags collapse into one entry in the set.
                    val arrayOfTessTags = configuration[value.key] as Array<String>
                    val languages = arrayOfTessTags.map {
                        checkNotNull(Language.languageByTessTag(it))
                    }.toSet()
                    genericTextRecognizer.setSupportedLanguages(languages)
                }
            }
            TextDataScannerConfigurationParams.OCR_RESOLUTION_LIMIT -> {
                checkIfValuePresented(value) {
                    genericTextRecognizer.setOcrResolutionLimit(configuration[value.key] as Int)
                }
            }
            TextDataScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(value) {
                    // The same flag goes to both buttons, so they cannot be given different cap
                    // styles here.
                    val allCaps = configuration[value.key] as Boolean
                    view.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                    binding.cancelBtn.isAllCaps = allCaps
                }
            }
            else -> {
            }
        }
    }

    // Runs the block only when the configuration contains the key; returns null otherwise.
    private fun checkIfValuePresented(value: TextDataScannerConfigurationParams,
                                      block: Any.() -> Unit): Boolean? {
        // When the key is present, takeIf keeps true and apply runs the block with that Boolean as
        // receiver, which the blocks ignore, then returns true. When the key is absent, takeIf
        // yields null and the block is skipped. Callers in this class do not use the result.
        return configuration.containsKey(value.key).takeIf { it }?.apply(block)
    }
}
