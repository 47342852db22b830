/*
 * Holds a key-to-value configuration map and pushes stored values, one parameter at a time, onto
 * the barcode camera view and its bindings, the presenter, or the host activity's window. Callers
 * first hand over the map with setConfiguration, then call applyConfigurationValue once per
 * BarcodeScannerConfigurationParams entry. Each branch looks up that entry's key, casts the raw
 * value to the type the branch expects, and forwards it. Most branches run only when the key is
 * present, so missing keys leave the view's own defaults in place. The two top-bar button colours
 * instead fall back to resource colours, and the success-beep flag is kept here rather than
 * forwarded.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.camera.FinderAspectRatio
import io.gallero.sdk.ui.view.barcode.BarcodeCameraPresenter
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.EnumSet

class BarcodeCameraConfigurationHelper {

    /**
     * Starts as an empty map, so any apply call made before setConfiguration finds no key and
     * skips every guarded branch. setConfiguration replaces this reference with the caller's map
     * rather than merging into it.
     */
    private var barcodeCameraConfiguration: Map<String, Any?> = HashMap()

    /**
     * Defaults to true and changes only when SUCCESS_BEEP_ENABLED is applied with a value present.
     * The private setter keeps every write inside this helper, and Java callers read it as
     * isPlaySuccessBeep().
     */
    var playSuccessBeep: Boolean = true
        @JvmName("isPlaySuccessBeep") get
        private set

    /**
     * Only stores the map and applies nothing itself; values take effect only when
     * applyConfigurationValue is called afterwards for each parameter.
     */
    fun setConfiguration(map: Map<String, Any?>) {
        barcodeCameraConfiguration = map
    }

    fun getConfiguration(): Map<String, Any?> {
        return barcodeCameraConfiguration
    }

    /**
     * Every branch casts the stored value to a fixed type, so a present key holding null or a
     * value of another type makes the cast throw instead of being skipped. Parameters with no
     * matching branch fall through to the empty else.
     */
    fun applyConfigurationValue(
        value: BarcodeScannerConfigurationParams,
        barcodeCameraPresenter: BarcodeCameraPresenter,
        barcodeCameraView: BarcodeCameraView,
        context: Context
    ) {
        // The binding is read once up front and shared by the branches that work on toolbar,
        // finder and button views.
        val binding = barcodeCameraView.cameraBinding
        when (value) {
            BarcodeScannerConfigurationParams.BARCODE_FORMATS_FILTER -> {
                checkIfValuePresented(value) {
                    // The cast only checks that the value is an ArrayList at runtime; the element
                    // type is not verified, so a list of the wrong element type gets through here
                    // and can only fail later where elements are used.
                    @Suppress("UNCHECKED_CAST")
                    val barcodeFormats = barcodeCameraConfiguration[value.key] as ArrayList<BarcodeFormat>
                    barcodeCameraView.setBarcodeFormatsFilter(barcodeFormats)
                }
            }

            BarcodeScannerConfigurationParams.ACCEPTED_DOCUMENT_FORMATS -> {
                checkIfValuePresented(value) {
                    @Suppress("UNCHECKED_CAST")
                    val barcodeDocumentFormats = barcodeCameraConfiguration[value.key] as ArrayList<BarcodeDocumentFormat>
                    barcodeCameraView.setAcceptedDocumentFormats(barcodeDocumentFormats)
                }
            }

            BarcodeScannerConfigurationParams.BARCODE_IMAGE_GENERATION_TYPE -> {
                checkIfValuePresented(value) {
                    val imageGenerationType = barcodeCameraConfiguration[value.key] as BarcodeImageGenerationType
                    barcodeCameraView.setBarcodeImageGenerationType(imageGenerationType)
                    // The same type goes to both the view and the presenter, so both sides agree
                    // on which images get produced.
                    barcodeCameraPresenter.setBarcodeImageGenerationType(imageGenerationType)
                }
            }

            BarcodeScannerConfigurationParams.ENGINE_MODE -> {
                checkIfValuePresented(value) {
                    val engineMode = barcodeCameraConfiguration[value.key] as EngineMode
                    barcodeCameraView.setEngineMode(engineMode)
                }
            }

            BarcodeScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS -> {
                checkIfValuePresented(value) {
                    // The value must be a boxed Long; for example, a map holding the Int 300 under
                    // this key fails the cast, because Integer does not cast to Long.
                    val delay = barcodeCameraConfiguration[value.key] as Long
                    binding.galleroCameraView.setDelayAfterFocusCompleteMs(delay)
                }
            }

            BarcodeScannerConfigurationParams.FLASH_ENABLED -> {
                checkIfValuePresented(value) {
                    val flashEnabled = barcodeCameraConfiguration[value.key] as Boolean
                    barcodeCameraPresenter.setFlashEnabled(flashEnabled)
                }
            }

            BarcodeScannerConfigurationParams.SUCCESS_BEEP_ENABLED -> {
                checkIfValuePresented(value) {
                    // Kept in this helper instead of being passed to the view or presenter;
                    // whoever plays the beep reads playSuccessBeep.
                    playSuccessBeep = barcodeCameraConfiguration[value.key] as Boolean
                }
            }
            BarcodeScannerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(value) {
                    val orientationMode = barcodeCameraConfiguration[value.key] as CameraOrientationMode
                    barcodeCameraView.setCameraOrientationMode(orientationMode)
                }
            }
            BarcodeScannerConfigurationParams.CAMERA_MODULE -> {
                checkIfValuePresented(value) {
                    val cameraModule = barcodeCameraConfiguration[value.key] as CameraModule
                    barcodeCameraView.setCameraModule(cameraModule)
                }
            }
            BarcodeScannerConfigurationParams.CAMERA_ZOOM_FACTOR -> {
                checkIfValuePresented(value) {
                    // Needs a Float; a Double such as 2.0 stored under this key fails the cast.
                    val zoomFactor = barcodeCameraConfiguration[value.key] as Float
                    barcodeCameraView.setCameraZoomFactor(zoomFactor)
                }
            }
            BarcodeScannerConfigurationParams.CAMERA_ZOOM_RANGE -> {
                checkIfValuePresented(value) {
                    val zoomRange = barcodeCameraConfiguration[value.key] as ZoomRange
                    barcodeCameraView.setCameraZoomRange(zoomRange)
                }
            }
            BarcodeScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    val topBarBackgroundColor = barcodeCameraConfiguration[value.key] as Int
                    // Assumes the context is an Activity, and the cast throws for any other
                    // Context; the window itself is handled with null-safe calls.
                    val activityWindow = (context as Activity).window
                    // The window must draw its system bar backgrounds for the statusBarColor
                    // assignment on the next line to show.
                    activityWindow?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    activityWindow?.statusBarColor = topBarBackgroundColor
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23 and up, a light colour requests dark status-bar icons. White
                        // has luminance 1.0, which is above 0.5, so the flag is set; black has
                        // luminance 0, so nothing is assigned and any earlier flags stay as they
                        // were. The assignment replaces all systemUiVisibility flags with this
                        // single flag.
                        if (ColorUtils.calculateLuminance(topBarBackgroundColor) > 0.5) {
                            activityWindow?.decorView?.systemUiVisibility =
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }

                    // The toolbar and the permission screen share the status-bar colour, so the
                    // top of the screen looks the same whether or not camera access is granted.
                    binding.cameraTopToolbar.setBackgroundColor(topBarBackgroundColor)
                    barcodeCameraView.permissionBinding.cameraPermissionView.setBackgroundColor(
                        topBarBackgroundColor
                    )
                }
            }

            // Both keys share one branch with no presence guard, so applying either one recomputes
            // both colours and restyles every affected view. Each colour falls back to its own
            // resource on its own: with only TOP_BAR_BUTTONS_COLOR set, the active colour comes
            // from the map and the inactive one from
            // gallero_sdk_camera_tool_button_color_inactive.
            BarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
            BarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val activeColor =
                    if (barcodeCameraConfiguration.containsKey(BarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                        barcodeCameraConfiguration[BarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(
                            context,
                            R.color.gallero_sdk_colorAccent
                        )
                    }
                val inactiveColor =
                    if (barcodeCameraConfiguration.containsKey(BarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        barcodeCameraConfiguration[BarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(
                            context,
                            R.color.gallero_sdk_camera_tool_button_color_inactive
                        )
                    }

                // A ColorStateList uses the first state set that matches. Pressed and checked both
                // give the active colour, and not checked gives the inactive colour, so the flash
                // icon shows whether the flash is on.
                val stateList = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked),
                    ), intArrayOf(
                        activeColor,
                        activeColor,
                        inactiveColor
                    )
                )
                // Only the flash icon gets the state-dependent list; the cancel button and the
                // permission views always get the active colour.
                binding.flashIcon.setColorFilter(stateList)
                binding.cancelBtn.setTextColor(activeColor)
                barcodeCameraView.permissionBinding.cameraPermissionDescription.setTextColor(
                    activeColor
                )
                barcodeCameraView.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                barcodeCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(
                    activeColor
                )
            }

            BarcodeScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(value) {
                    val cameraOverlayColor = barcodeCameraConfiguration[value.key] as Int
                    // The overlay colour, stroke colour and stroke width below all go to the same
                    // finderOverlay, and each one changes only its own property.
                    binding.finderOverlay.setOverlayColor(cameraOverlayColor)
                }
            }

            BarcodeScannerConfigurationParams.FINDER_LINE_COLOR -> {
                checkIfValuePresented(value) {
                    val finderLineColor = barcodeCameraConfiguration[value.key] as Int
                    binding.finderOverlay.setStrokeColor(finderLineColor)
                }
            }

            BarcodeScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> {
                checkIfValuePresented(value) {
                    val finderTextHintColor = barcodeCameraConfiguration[value.key] as Int
                    binding.finderDescription.setTextColor(finderTextHintColor)
                }
            }

            BarcodeScannerConfigurationParams.FINDER_ASPECT_RATIO -> {
                checkIfValuePresented(value) {
                    val finderAspectRatio = barcodeCameraConfiguration[value.key] as FinderAspectRatio
                    // The single configured ratio is wrapped in a one-element list, because the
                    // overlay takes a list of allowed ratios.
                    binding.finderOverlay.setRequiredAspectRatios(listOf(finderAspectRatio))
                }
            }

            BarcodeScannerConfigurationParams.FINDER_LINE_WIDTH -> {
                checkIfValuePresented(value) {
                    val finderLineWidth = barcodeCameraConfiguration[value.key] as Int
                    // An Int is required here; a Float or Double width fails the cast.
                    binding.finderOverlay.setStrokeWidth(finderLineWidth)
                }
            }

            BarcodeScannerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    val cancelButtonTitle = barcodeCameraConfiguration[value.key] as String
                    // The stored value must already be a String; a string resource id stored as an
                    // Int fails the cast.
                    binding.cancelBtn.text = cancelButtonTitle
                }
            }

            BarcodeScannerConfigurationParams.FINDER_TEXT_HINT -> {
                checkIfValuePresented(value) {
                    val text = barcodeCameraConfiguration[value.key] as String
                    binding.finderDescription.text = text
                }
            }

            BarcodeScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(value) {
                    val text = barcodeCameraConfiguration[value.key] as String
                    barcodeCameraView.permissionBinding.cameraPermissionDescription.text = text
                }
            }

            BarcodeScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    val text = barcodeCameraConfiguration[value.key] as String
                    barcodeCameraView.permissionBinding.enableCameraBtn.text = text
                }
            }

            BarcodeScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(value) {
                    val allCaps = barcodeCameraConfiguration[value.key] as Boolean
                    // Both buttons get the same all-caps setting so their text styling matches.
                    binding.cancelBtn.isAllCaps = allCaps
                    barcodeCameraView.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                }
            }

            BarcodeScannerConfigurationParams.AUTO_CANCEL_TIMEOUT -> {
                checkIfValuePresented(value) {
                    val autoCancelTimeout = barcodeCameraConfiguration[value.key] as Int
                    // The timeout goes to the presenter, not the view; its unit is set by the
                    // presenter's handling.
                    barcodeCameraPresenter.setAutoCancelTimeout(autoCancelTimeout)
                }
            }

            BarcodeScannerConfigurationParams.MINIMUM_TEXT_LENGTH -> {
                checkIfValuePresented(value) {
                    val minimumTextLength = barcodeCameraConfiguration[value.key] as Int
                    // The minimum and maximum lengths are forwarded separately with no check here
                    // that minimum ≤ maximum.
                    barcodeCameraView.setMinimumTextLength(minimumTextLength)
                }
            }

            BarcodeScannerConfigurationParams.MAXIMUM_TEXT_LENGTH -> {
                checkIfValuePresented(value) {
                    val maximumTextLength = barcodeCameraConfiguration[value.key] as Int
                    barcodeCameraView.setMaximumTextLength(maximumTextLength)
                }
            }

            BarcodeScannerConfigurationParams.MINIMUM_1D_QUIET_ZONE_SIZE -> {
                checkIfValuePresented(value) {
                    val minimum1dQuietZoneSize = barcodeCameraConfiguration[value.key] as Int
                    barcodeCameraView.setMinimum1DQuietZoneSize(minimum1dQuietZoneSize)
                }
            }

            BarcodeScannerConfigurationParams.GS1_DECODING_ENABLED -> {
                checkIfValuePresented(value) {
                    val gs1DecodingEnabled = barcodeCameraConfiguration[value.key] as Boolean
                    barcodeCameraView.setGs1DecodingEnabled(gs1DecodingEnabled)
                }
            }

            BarcodeScannerConfigurationParams.MSI_PLESSEY_CHECKSUM_ALGORITHMS -> {
                checkIfValuePresented(value) {
                    @Suppress("UNCHECKED_CAST")
                    val msiPlesseyChecksumAlgorithms = barcodeCameraConfiguration[value.key] as EnumSet<MSIPlesseyChecksumAlgorithm>
                    barcodeCameraView.setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms)
                }
            }

            else -> {
                //do nothing
            }
        }
    }

    /** Runs [block] only if the configuration contains the key of [value]; returns null otherwise. */
    private fun checkIfValuePresented(value: BarcodeScannerConfigurationParams, block: (Any) -> Unit): Boolean? {
        // takeIf turns false into null, so present is either true or null. The block receives that
        // Boolean true, not the stored value, which is why every branch reads the map again.
        val present = barcodeCameraConfiguration.containsKey(value.key).takeIf { it }
        if (present != null) {
            block.invoke(present)
        }
        // Every caller in applyConfigurationValue ignores this result, so it is true when the
        // block ran and null when the key was absent.
        return present
    }
}
