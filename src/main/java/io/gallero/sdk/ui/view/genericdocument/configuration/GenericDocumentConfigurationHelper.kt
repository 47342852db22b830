/*
 * Applies a caller-supplied map of display and behaviour settings to the camera view, the
 * field-list view and their presenters on the generic document recognizer screen. The entries are
 * keyed by GenericDocumentRecognizerConfigurationParams keys. setConfiguration stores the map
 * first, then applyConfigurationValue is called once per parameter. Each call looks up that
 * parameter's entry, casts it to the type the target expects, and pushes it into a binding widget,
 * a view property, the field-list view's configuration object or a presenter. Most parameters are
 * skipped when their key is absent, while the top bar button colors and the details colors fall
 * back to resource or theme colors; a value of the wrong type for its key makes the cast throw
 * ClassCastException.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color

import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraPresenter
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListPresenter
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType

/**
 * Holds one settings map that setConfiguration fills and every later applyConfigurationValue call
 * reads.
 */
class GenericDocumentConfigurationHelper {

    /**
     * Starts empty, so applying parameters before setConfiguration leaves keyed settings untouched
     * but still applies the default colors of the fallback branches.
     */
    private var configuration: Map<String, Any> = HashMap()

    fun setConfiguration(map: Map<String, Any>) {
        // Replaces the whole map rather than merging, and keeps the caller's map itself rather
        // than a copy, so later changes to a mutable map passed here are seen by later
        // applyConfigurationValue calls.
        configuration = map
    }

    /**
     * Resolves a theme attribute to a color in two steps: it reads the attribute as a color
     * resource id from the context's theme, then loads that resource's color value.
     */
    private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
        val colorResId = context.obtainStyledAttributes(intArrayOf(colorAttr)).run {
            try {
                // Get a resource id for a color or 0 if not found
                getResourceId(0, 0)
            } finally {
                // Recycling in finally returns the TypedArray even if reading the resource id
                // throws.
                recycle()
            }
        }
        // The theme must define the attribute, because a resource id of 0 reaching
        // ContextCompat.getColor makes it throw Resources.NotFoundException.
        return ContextCompat.getColor(context, colorResId)
    }

    // region Main logic

    internal fun applyConfigurationValue(
        value: GenericDocumentRecognizerConfigurationParams,
        cameraPresenter: GenericDocumentCameraPresenter,
        fieldListPresenter: GenericDocumentFieldListPresenter,
        cameraView: GenericDocumentCameraView,
        fieldListView: GenericDocumentFieldListView,
        context: Context
    ) {
        // Fetched once because many branches below write into the camera view's binding.
        val cameraBinding = cameraView.binding
        // Each call handles exactly one parameter; parameters with no branch fall through to the
        // empty else and change nothing.
        when (value) {
            GenericDocumentRecognizerConfigurationParams.FLASH_ENABLED -> {
                // The block runs only when the map contains this key, so an absent setting keeps
                // whatever the view or presenter already had.
                checkIfValuePresented(value) {
                    cameraPresenter.setFlashEnabled(
                        configuration[value.key] as Boolean
                    )
                }
            }

            GenericDocumentRecognizerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(value) {
                    // The stored value must already be a CameraOrientationMode instance, not a
                    // name or ordinal.
                    cameraView.cameraOrientationMode = configuration[value.key] as CameraOrientationMode
                }
            }
            GenericDocumentRecognizerConfigurationParams.CAMERA_MODULE -> {
                checkIfValuePresented(value) {
                    cameraView.cameraModule = configuration[value.key] as CameraModule
                }
            }

            GenericDocumentRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    cameraBinding.cameraTopToolbar.setBackgroundColor(configuration[value.key] as Int)
                }
            }

            // Both keys share one branch that always recomputes both colors from the map. Applying
            // either key, or both, gives the same result, and the branch runs even when neither
            // key is present, setting the resource defaults.
            GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
            GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val accentColor =
                    if (configuration.contains(GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                        configuration[GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                    }
                val accentDisabledColor =
                    if (configuration.contains(GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        configuration[GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(
                            context,
                            R.color.gallero_sdk_camera_tool_button_color_inactive
                        )
                    }
                // ColorStateList picks the first state set that matches. A pressed icon gets
                // accentColor even when unchecked, a checked one gets accentColor, and any other
                // icon matches the third entry and gets the inactive color.
                val buttonsColorStateList = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    ),
                    intArrayOf(
                        accentColor,
                        accentColor,
                        accentDisabledColor
                    )
                )
                // Only the flash icon gets the state list; the cancel button and the
                // permission-screen views below get the plain accent color.
                cameraBinding.flashIcon.setColorFilter(buttonsColorStateList)
                cameraBinding.cancelBtn.setTextColor(accentColor)

                // Camera permission screen UI customizations
                cameraView.permissionBinding.cameraPermissionDescription.setTextColor(accentColor)
                cameraView.permissionBinding.enableCameraBtn.setTextColor(accentColor)
                cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(
                    accentColor
                )
            }

            GenericDocumentRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(value) {
                    // The values in this branch and the finder stroke branches below are plain Int
                    // colors or widths, so a Long or Float stored under these keys fails the cast.
                    cameraBinding.finderOverlay.setOverlayColor(configuration[value.key] as Int)
                }
            }

            GenericDocumentRecognizerConfigurationParams.FINDER_LINE_COLOR -> {

                checkIfValuePresented(value) {
                    cameraBinding.finderOverlay.setStrokeColor(configuration[value.key] as Int)
                }
            }

            GenericDocumentRecognizerConfigurationParams.FINDER_LINE_WIDTH -> {
                checkIfValuePresented(value) {
                    // The width must be stored as an Int; a Float or Double value throws here.
                    cameraBinding.finderOverlay.setStrokeWidth(configuration[value.key] as Int)
                }
            }

            GenericDocumentRecognizerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    // The title strings here and in the branches below must be String instances; a
                    // CharSequence that is not a String fails the cast.
                    cameraBinding.cancelBtn.text = configuration[value.key] as String
                }
            }

            GenericDocumentRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(value) {
                    cameraView.permissionBinding.cameraPermissionDescription.text =
                        configuration[value.key] as String
                }
            }

            GenericDocumentRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    cameraView.permissionBinding.enableCameraBtn.text =
                        configuration[value.key] as String
                }
            }

            GenericDocumentRecognizerConfigurationParams.CLEAR_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    fieldListView.binding.genericDocumentClearButton.text =
                        configuration[value.key] as String
                }
            }

            GenericDocumentRecognizerConfigurationParams.START_SCANNING_TITLE -> {
                checkIfValuePresented(value) {
                    // Unlike the button titles, this text is stored on the field-list view's
                    // configuration object instead of being set on a widget directly.
                    fieldListView.configuration.startScanningTitle =
                        configuration[value.key] as String
                }
            }

            GenericDocumentRecognizerConfigurationParams.SUBMIT_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    fieldListView.binding.genericDocumentSubmitButton.text =
                        configuration[value.key] as String
                }
            }

            // Bottom Sheet styles
            GenericDocumentRecognizerConfigurationParams.DETAILS_BACKGROUND_COLOR -> {
                // There is no presence check here: a missing key yields null, the nullable cast
                // accepts it, and the elvis falls back to the theme attribute, so applying this
                // parameter always sets a color.
                fieldListView.bottomSheetBackgroundColor = configuration[value.key].let {
                    it as Int? ?: getColor(context, R.attr.details_color_background)
                }
            }

            GenericDocumentRecognizerConfigurationParams.DETAILS_PRIMARY_COLOR -> {
                // Same absent-key fallback as the background color, using the primary color
                // attribute.
                fieldListView.bottomSheetPrimaryColor = configuration[value.key].let {
                    it as Int? ?: getColor(context, R.attr.details_color_primary)
                }
            }

            GenericDocumentRecognizerConfigurationParams.DETAILS_ACTION_COLOR -> {
                // Falls back to the theme accent attribute when the key is absent, like the two
                // branches above.
                val detailsAccentColor = configuration[value.key].let {
                    it as Int? ?: getColor(context, R.attr.details_color_accent)
                }

                // Generate Color State List with disabled and enabled color
                val textColorStateList = ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_enabled), // disabled
                        intArrayOf() // enabled
                    ),
                    intArrayOf(
                        Color.argb(
                            DISABLED_SUBMIT_ALPHA,
                            Color.red(detailsAccentColor),
                            Color.green(detailsAccentColor),
                            Color.blue(detailsAccentColor)
                        ), // accent color with custom alpha
                        detailsAccentColor // accent color
                    )
                )

                // Only the submit button's text color is tinted; the clear button is not touched
                // by this branch.
                fieldListView.binding.genericDocumentSubmitButton.setTextColor(textColorStateList)

            }

            GenericDocumentRecognizerConfigurationParams.FIELDS_COUNT_TEXT_COLOR -> {
                checkIfValuePresented(value) {
                    // This count color and the confidence and tip colors below are written to the
                    // field-list view's configuration object rather than to widgets.
                    fieldListView.configuration.fieldsCountTextColor =
                        configuration[value.key] as Int
                }
            }

            GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_HIGH_COLOR -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.fieldConfidenceHighColor =
                        configuration[value.key] as Int
                }
            }

            GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_MODERATE_COLOR -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.fieldConfidenceModerateColor =
                        configuration[value.key] as Int
                }
            }

            GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_LOW_COLOR -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.fieldConfidenceLowColor =
                        configuration[value.key] as Int
                }
            }

            GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_TEXT_COLOR -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.fieldConfidenceTextColor =
                        configuration[value.key] as Int
                }
            }

            GenericDocumentRecognizerConfigurationParams.TIP_TEXT_COLOR -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.tipTextColor = configuration[value.key] as Int
                }
            }

            GenericDocumentRecognizerConfigurationParams.TIP_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.tipBackgroundColor =
                        configuration[value.key] as Int
                }
            }

            GenericDocumentRecognizerConfigurationParams.FIELDS_COUNT_TEXT -> {
                checkIfValuePresented(value) {
                    // This count text and the confidence and section titles below are stored as
                    // Strings on the field-list view's configuration.
                    fieldListView.configuration.fieldsCountText = configuration[value.key] as String
                }
            }

            GenericDocumentRecognizerConfigurationParams.CONFIDENCE_VALUE -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.confidenceValue = configuration[value.key] as String
                }
            }

            GenericDocumentRecognizerConfigurationParams.SCAN_BACK_SIDE_TITLE -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.scanBackSideTitle =
                        configuration[value.key] as String
                }
            }

            GenericDocumentRecognizerConfigurationParams.SCAN_FRONT_SIDE_TITLE -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.scanFrontSideTitle =
                        configuration[value.key] as String
                }
            }

            GenericDocumentRecognizerConfigurationParams.SCANNED_EVERYTHING_TITLE -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.scannedEverythingTitle =
                        configuration[value.key] as String
                }
            }

            GenericDocumentRecognizerConfigurationParams.IMAGE_TITLE -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.imageTitle = configuration[value.key] as String
                }
            }

            GenericDocumentRecognizerConfigurationParams.NO_DATA_TITLE -> {
                checkIfValuePresented(value) {
                    fieldListView.configuration.noDataTitle = configuration[value.key] as String
                }
            }

            GenericDocumentRecognizerConfigurationParams.SHOULD_SAVE_PHOTO_IMAGE_IN_STORAGE -> {
                checkIfValuePresented(value) {
                    // This branch and the signature one below forward a Boolean to the presenter,
                    // which owns the choice of whether images are saved to storage.
                    fieldListPresenter.setSavePhotoImageAllowed(configuration[value.key] as Boolean)
                }
            }

            GenericDocumentRecognizerConfigurationParams.SHOULD_SAVE_SIGNATURE_IMAGE_IN_STORAGE -> {
                checkIfValuePresented(value) {
                    fieldListPresenter.setSaveSignatureImageAllowed(configuration[value.key] as Boolean)
                }
            }

            GenericDocumentRecognizerConfigurationParams.ACCEPTED_DOCUMENT_TYPES -> {
                checkIfValuePresented(value) {
                    // Because of type erasure, only the ArrayList container type is checked at
                    // runtime, not the element types. Any other List implementation fails the
                    // cast.
                    cameraView.acceptedDocumentTypes =
                        configuration[value.key] as ArrayList<RootDocumentType>
                }
            }
            GenericDocumentRecognizerConfigurationParams.SHARPNESS_ACCEPTANCE_FACTOR -> {
                checkIfValuePresented(value) {
                    // The factor must be stored as a Float; a Double value throws here.
                    cameraView.sharpnessAcceptanceFactor = configuration[value.key] as Float
                }
            }

            GenericDocumentRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(value) {
                    // One flag drives both the cancel button and the permission screen's enable
                    // button; the field-list buttons are not affected.
                    val allCaps = configuration[value.key] as Boolean
                    cameraBinding.cancelBtn.isAllCaps = allCaps
                    cameraView.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                }
            }

            GenericDocumentRecognizerConfigurationParams.FIELDS_DISPLAY_CONFIGURATION -> {
                checkIfValuePresented(value) {
                    // putAll merges into the existing map: supplied keys overwrite matching
                    // entries and other entries stay. Re-applying never removes anything, and a
                    // Map that is not a HashMap fails the cast.
                    fieldListView.configuration.fieldsDisplayMap.putAll(configuration[value.key] as HashMap<String, FieldProperties>)
                }
            }

            GenericDocumentRecognizerConfigurationParams.DOCUMENTS_DISPLAY_CONFIGURATION -> {
                checkIfValuePresented(value) {
                    // Same merge behaviour as the fields map, applied to per-document display
                    // properties.
                    fieldListView.configuration.documentDisplayMap.putAll(configuration[value.key] as HashMap<String, DocumentProperties>)
                }
            }

            else -> {
            }
        }
    }

    // endregion

    //region Helpers methods

    private fun checkIfValuePresented(
        value: GenericDocumentRecognizerConfigurationParams,
        block: (Any) -> Unit
    ): Boolean? {
        // takeIf turns the containsKey result into true or null, never false, and the block
        // receives that true rather than the stored value. This is why each block reads
        // configuration again itself.
        val result = configuration.containsKey(value.key).takeIf { it }
        result?.let {
            block(result)
        }
        // Returns true when the block ran and null when the key was absent.
        return result
    }

    //endregion

    companion object {
        /**
         * Alpha on Color.argb's 0–255 scale, so a disabled submit button's text is drawn at about
         * 39% opacity.
         */
        private const val DISABLED_SUBMIT_ALPHA = 100

    }
}
