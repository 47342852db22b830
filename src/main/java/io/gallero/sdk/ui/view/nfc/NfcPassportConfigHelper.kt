/*
 * Applies a caller-supplied key/value map of options to the MRZ camera screen and the NFC passport
 * screen. setConfiguration stores the map, and applyConfiguration then walks every
 * NfcPassportConfigurationParams constant in declaration order. Each constant goes to one branch,
 * which casts its stored value and pushes it onto a presenter, a view binding or the NFC view's
 * configuration object. setConfiguration must therefore come before applyConfiguration, and the
 * camera and permission bindings must already exist. playSuccessBeep and the photo callback class
 * are kept on the helper for callers to read afterwards.
 */
package io.gallero.sdk.ui.view.nfc

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.nfc.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mrz.MRZCameraPresenter
import io.gallero.sdk.ui.view.mrz.MRZCameraView
import io.gallero.sdk.ui.view.nfc.configuration.NfcPassportConfigurationParams

/**
 * Holds the option map between setConfiguration and applyConfiguration and fans each entry out to
 * the screen parts it affects.
 */
internal class NfcPassportConfigHelper {

    /**
     * Starts empty, so applyConfiguration before any setConfiguration changes only the top bar
     * button colours, which fall back to resource colours.
     */
    private var nfcPassportConfiguration: Map<String, Any> = HashMap()
    /**
     * Stays true unless SUCCESS_BEEP_ENABLED is present when applyConfiguration runs.
     */
    var playSuccessBeep: Boolean = true

    fun setConfiguration(map: Map<String, Any>) {
        // Replaces the whole map, so keys from an earlier call are not merged with the new ones.
        nfcPassportConfiguration = map
    }

    fun applyConfiguration(mrzCameraPresenter: MRZCameraPresenter, nfcPassportPresenter: NfcPassportPresenter, mrzCameraView: MRZCameraView,  nfcPassportView: NfcPassportView, context: Context) {
        // Every constant is visited once, including ones the when below ignores through its empty
        // else, so a key unknown to the enum is never read.
        NfcPassportConfigurationParams.values().forEach {
            applyConfigurationValue(it, mrzCameraPresenter, nfcPassportPresenter, mrzCameraView, nfcPassportView, context)
        }
    }

    /**
     * The safe cast yields null when the key is absent or its value is not a Class, so callers
     * must handle null.
     */
    fun getPassportPhotoSaveCallbackClass() =
        nfcPassportConfiguration[NfcPassportConfigurationParams.PASSPORT_PHOTO_SAVE_CALLBACK.key] as? Class<out PassportPhotoSaveCallback>

    private fun applyConfigurationValue(value: NfcPassportConfigurationParams,
                                        mrzCameraPresenter: MRZCameraPresenter,
                                        nfcPassportPresenter: NfcPassportPresenter,
                                        mrzCameraView: MRZCameraView,
                                        nfcPassportView: NfcPassportView,
                                        context: Context) {
        // Fetched once up front even though most branches do not use it.
        val binding = mrzCameraView.cameraBinding

        when (value) {
            NfcPassportConfigurationParams.FLASH_ENABLED -> {
                checkIfValuePresented(value) {
                    // The stored value must be a Boolean; any other type makes this cast throw and
                    // stops the remaining parameters from being applied.
                    mrzCameraPresenter.setFlashEnabled(nfcPassportConfiguration[value.key] as Boolean)
                }
            }
            NfcPassportConfigurationParams.SUCCESS_BEEP_ENABLED -> {
                checkIfValuePresented(value) {
                    playSuccessBeep = nfcPassportConfiguration[value.key] as Boolean
                }
            }
            NfcPassportConfigurationParams.ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(value) {
                    // The value must be a CameraOrientationMode instance, not a name or ordinal.
                    mrzCameraView.setCameraOrientationMode(nfcPassportConfiguration[value.key] as CameraOrientationMode)
                }
            }
            NfcPassportConfigurationParams.CAMERA_MODULE -> {
                checkIfValuePresented(value) {
                    mrzCameraView.setCameraModule(nfcPassportConfiguration[value.key] as CameraModule)
                }
            }
            NfcPassportConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    // The same Int colour goes to the camera toolbar, the permission view
                    // background and the NFC view's toolbar colour, so the screens stay matched.
                    binding.cameraTopToolbar.setBackgroundColor(nfcPassportConfiguration[value.key] as Int)
                    mrzCameraView.permissionBinding.cameraPermissionView.setBackgroundColor(nfcPassportConfiguration[value.key] as Int)
                    nfcPassportView.configuration.toolbarColor = nfcPassportConfiguration[value.key] as Int
                }
            }
            // Both keys share this branch, so it runs twice per applyConfiguration with the same
            // result, and it runs even when neither key is set.
            NfcPassportConfigurationParams.TOP_BAR_BUTTONS_COLOR, NfcPassportConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                // A missing key falls back to the accent colour, so setting only the inactive
                // colour still gives a full colour pair.
                val selectedColor = if (nfcPassportConfiguration.containsKey(NfcPassportConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                    nfcPassportConfiguration[NfcPassportConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                }
                val unselectedColor = if (nfcPassportConfiguration.containsKey(NfcPassportConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                    nfcPassportConfiguration[NfcPassportConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                }
                // The first row that matches wins: a pressed icon gets selectedColor even when
                // unchecked, because the pressed row comes before the unchecked row.
                val colorStateList = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
                    intArrayOf(selectedColor, selectedColor, unselectedColor)
                )

                // Only the flash icon switches colour by state; the cancel button and the
                // permission views below always use selectedColor.
                binding.flashIcon.setColorFilter(colorStateList)
                binding.cancelBtn.setTextColor(selectedColor)
                mrzCameraView.permissionBinding.cameraPermissionDescription.setTextColor(selectedColor)
                mrzCameraView.permissionBinding.enableCameraBtn.setTextColor(selectedColor)
                mrzCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(selectedColor)
                // The NFC view receives only the selected colour; the inactive colour is not
                // passed on.
                nfcPassportView.configuration.toolbarButtonColor = selectedColor
            }
            NfcPassportConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(value) {
                    binding.finderOverlay.setOverlayColor(nfcPassportConfiguration[value.key] as Int)
                }
            }
            NfcPassportConfigurationParams.FINDER_LINE_COLOR -> {
                checkIfValuePresented(value) {
                    val color = nfcPassportConfiguration[value.key] as Int
                    // Recolours the camera overlay stroke; the width set under FINDER_LINE_WIDTH
                    // is left unchanged here.
                    binding.finderOverlay.setStrokeColor(color)

                    // The NFC document finder image is looked up by id inside the camera view
                    // rather than through the binding.
                    val drawable = mrzCameraView.findViewById<ImageView>(R.id.mrz_nfc_document_finder).drawable
                    // Only a GradientDrawable can take a new stroke; any other drawable keeps its
                    // colour while the overlay still changes.
                    if (drawable is GradientDrawable) {
                        // The stroke width is read from a dimension resource each time, so only
                        // the colour comes from the configuration.
                        drawable.setStroke(context.resources.getDimensionPixelSize(R.dimen.mrz_nfc_finder_document_stroke_width), color)
                    }
                }
            }
            NfcPassportConfigurationParams.FINDER_TEXT_HINT_COLOR -> {
                checkIfValuePresented(value) {
                    binding.finderDescription.setTextColor(nfcPassportConfiguration[value.key] as Int)
                }
            }
            NfcPassportConfigurationParams.FINDER_LINE_WIDTH -> {
                checkIfValuePresented(value) {
                    // The width must be stored as an Int and is passed to the overlay unchanged.
                    binding.finderOverlay.setStrokeWidth(nfcPassportConfiguration[value.key] as Int)
                }
            }
            NfcPassportConfigurationParams.CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    // Replaces the cancel button label; USE_BUTTONS_ALL_CAPS may still change how
                    // it is displayed.
                    binding.cancelBtn.text = nfcPassportConfiguration[value.key] as String
                }
            }
            NfcPassportConfigurationParams.FINDER_TEXT_HINT -> {
                checkIfValuePresented(value) {
                    binding.finderDescription.text = nfcPassportConfiguration[value.key] as String
                }
            }
            NfcPassportConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(value) {
                    // These permission texts appear only on the camera permission view, not the
                    // scanning screen.
                    mrzCameraView.permissionBinding.cameraPermissionDescription.text = nfcPassportConfiguration[value.key] as String
                }
            }
            NfcPassportConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    mrzCameraView.permissionBinding.enableCameraBtn.text = nfcPassportConfiguration[value.key] as String
                }
            }
            NfcPassportConfigurationParams.SCAN_PASSPORT_TITLE -> {
                checkIfValuePresented(value) {
                    // The NFC titles from here on are only stored on the view's configuration
                    // object; this helper does not put them on screen.
                    nfcPassportView.configuration.scanPassportTitle = nfcPassportConfiguration[value.key] as String
                }
            }
            NfcPassportConfigurationParams.HOLD_OVER_THE_CHIP_TITLE -> {
                checkIfValuePresented(value) {
                    nfcPassportView.configuration.downloadDataTitle = nfcPassportConfiguration[value.key] as String
                }
            }
            NfcPassportConfigurationParams.DOWNLOADING_DATA_TITLE -> {
                checkIfValuePresented(value) {
                    nfcPassportView.configuration.downloadingDataTitle = nfcPassportConfiguration[value.key] as String
                }
            }
            NfcPassportConfigurationParams.DOWNLOAD_ERROR_TITLE -> {
                checkIfValuePresented(value) {
                    nfcPassportView.configuration.downloadErrorTitle = nfcPassportConfiguration[value.key] as String
                }
            }
            NfcPassportConfigurationParams.AUTH_ERROR_TITLE -> {
                checkIfValuePresented(value) {
                    nfcPassportView.configuration.authErrorTitle = nfcPassportConfiguration[value.key] as String
                }
            }
            NfcPassportConfigurationParams.CHIP_DISABLED_ERROR_TITLE -> {
                checkIfValuePresented(value) {
                    nfcPassportView.configuration.chipDisabledErrorTitle = nfcPassportConfiguration[value.key] as String
                }
            }
            NfcPassportConfigurationParams.NO_CHIP_ERROR_TITLE -> {
                checkIfValuePresented(value) {
                    nfcPassportView.configuration.noChipErrorTitle = nfcPassportConfiguration[value.key] as String
                }
            }
            NfcPassportConfigurationParams.RETRY_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    nfcPassportView.configuration.retryButtonTitle = nfcPassportConfiguration[value.key] as String
                }
            }
            NfcPassportConfigurationParams.PROGRESS_BAR_COLOR -> {
                checkIfValuePresented(value) {
                    // The value must be an Int colour.
                    nfcPassportView.configuration.progressBarColor = nfcPassportConfiguration[value.key] as Int
                }
            }
            NfcPassportConfigurationParams.SHOULD_SAVE_PHOTO_IMAGE_IN_STORAGE -> {
                checkIfValuePresented(value) {
                    // Decides on the presenter whether the passport photo may be saved; without
                    // the key the presenter keeps its own value.
                    nfcPassportPresenter.isSavePhotoImageAllowed = nfcPassportConfiguration[value.key] as Boolean
                }
            }
            NfcPassportConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(value) {
                    // One flag is applied to both camera screen buttons and stored for the NFC
                    // view, so all buttons use the same letter case.
                    val isAllCaps = nfcPassportConfiguration[value.key] as Boolean
                    mrzCameraView.permissionBinding.enableCameraBtn.isAllCaps = isAllCaps
                    mrzCameraView.cameraBinding.cancelBtn.isAllCaps = isAllCaps
                    nfcPassportView.configuration.buttonsAllCaps = isAllCaps
                }
            }
            else -> {
            }
        }
    }

    // Runs the block only when the configuration contains the key of the given parameter.
    private fun checkIfValuePresented(value: NfcPassportConfigurationParams, block: (Any) -> Unit) = if (nfcPassportConfiguration.containsKey(value.key)) {
        // also passes true to the block, whose argument every branch ignores, and returns true; an
        // absent key gives null, and callers ignore either result.
        true.also(block)
    } else {
        null
    }
}
