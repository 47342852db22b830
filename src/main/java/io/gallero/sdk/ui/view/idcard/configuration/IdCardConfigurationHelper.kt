/*
 * Pushes values from a host-supplied key/value map onto the ID card camera screen and the
 * scanned-field list: their view bindings, their presenters and the list view's configuration
 * object. setConfiguration stores the map. applyConfigurationValue is then called once per
 * parameter. It looks up that parameter's key, casts the value to the type the target expects, and
 * writes it to the target. Most branches go through checkIfValuePresented, so a missing key leaves
 * the target unchanged. The top-bar tint branch and the bottom-sheet colour branches instead fall
 * back to resource or theme colours. Because the map is read only when a parameter is applied,
 * setConfiguration must run before the apply calls for its values to take effect.
 */
package io.gallero.sdk.ui.view.idcard.configuration

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.idcard.IdCardCameraPresenter
import io.gallero.sdk.ui.view.idcard.IdCardCameraView
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListPresenter
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListView

/**
 * Holds one configuration map and translates it parameter by parameter. It owns no views; every
 * target is passed in on each apply call.
 */
class IdCardConfigurationHelper {

    companion object {
        /**
         * Alpha on the 0–255 scale given to the disabled submit-button text, which leaves it at
         * roughly 39% opacity.
         */
        private const val DISABLED_SUBMIT_ALPHA = 100
    }

    /**
     * Resolves a theme attribute in two steps: it reads the attribute as a resource id, then loads
     * that colour resource. The attribute must therefore reference a colour resource rather than
     * hold an inline colour, because only the resource id is read and 0 is the fallback id.
     */
    private fun getColor(context: Context,colorAttr: Int): Int {
        val typedArray = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val colorResId = try {
            typedArray.getResourceId(0, 0)
        } finally {
            // Recycling in finally returns the TypedArray to the framework even if reading the id
            // throws.
            typedArray.recycle()
        }
        return ContextCompat.getColor(context, colorResId)
    }


    /**
     * Starts empty, so apply calls made before setConfiguration change nothing except in the
     * branches that fall back to default colours.
     */
    private var idCardCameraConfiguration: Map<String, Any> = HashMap<String, Any>()

    /**
     * Replaces the whole map rather than merging; keys from an earlier call are dropped. Nothing
     * is pushed to the views here, since values are read only when applyConfigurationValue runs.
     */
    fun setConfiguration(map: Map<String, Any>) {
        this.idCardCameraConfiguration = map
    }

    /**
     * Applies one parameter per call, so the caller decides which parameters run and in what
     * order. A value of the wrong runtime type makes its cast throw ClassCastException. Parameters
     * without a branch fall into the empty else and do nothing.
     */
    internal fun applyConfigurationValue(value: IdCardScannerConfigurationParams,
                                         idCardCameraPresenter: IdCardCameraPresenter,
                                         idCardFieldListPresenter: IdCardFieldListPresenter,
                                         idCardCameraView: IdCardCameraView,
                                         idCardFieldListView: IdCardFieldListView,
                                         context :Context
    ){
        // Fetched once up front because many branches write to the camera layout binding.
        val cameraBinding = idCardCameraView.cameraBinding
        when (value) {
            IdCardScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(value) {
                // Colours the root of the camera binding, i.e. the whole camera layout behind its
                // children, not a separate bar view.
                cameraBinding.root.setBackgroundColor(idCardCameraConfiguration[value.key] as Int)
            }
            IdCardScannerConfigurationParams.LAYOUT_BACKGROUND_COLOR -> checkIfValuePresented(value) {
                val color = idCardCameraConfiguration[value.key] as Int
                // The gradient runs from fully transparent at the top to the configured colour at
                // the bottom, so the bar fades in over the camera preview instead of showing a
                // hard edge.
                cameraBinding.bottomBar.background = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.TRANSPARENT, color))
            }
            IdCardScannerConfigurationParams.ENABLE_FLASH -> {
                // Only stores the flag on the presenter; this helper does not toggle the torch
                // itself.
                checkIfValuePresented(value) { idCardCameraPresenter.flashEnabled = idCardCameraConfiguration[value.key] as Boolean}
            }
            IdCardScannerConfigurationParams.CAMERA_ORIENTATION -> {
                checkIfValuePresented(value) { idCardCameraView.cameraOrientationMode = idCardCameraConfiguration[value.key] as CameraOrientationMode}
            }
            IdCardScannerConfigurationParams.IMAGE_PROCESSING_MODS -> checkIfValuePresented(value) {
                idCardCameraView.cameraModule = idCardCameraConfiguration[value.key] as CameraModule
            }
            IdCardScannerConfigurationParams.FLASH_BUTTON_VISIBILITY -> checkIfValuePresented(value) {
                // false uses GONE, so the button is removed from the layout and takes up no space,
                // rather than just being invisible.
                cameraBinding.flashBtn.visibility = if (idCardCameraConfiguration[value.key] as Boolean) View.VISIBLE else View.GONE

            }
            // Both parameters share one branch that recomputes both tints, so applying either one
            // gives the same result. The branch runs even when neither key is present, and then it
            // resets the buttons to the accent and inactive resource colours.
            IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
            IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val tintColor = if (idCardCameraConfiguration.containsKey(IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                    idCardCameraConfiguration[IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, io.gallero.sdk.ui.idcard.R.color.gallero_sdk_colorAccent)
                }
                val inactiveTintColor = if (idCardCameraConfiguration.containsKey(IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                    idCardCameraConfiguration[IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                } else { ContextCompat.getColor(context, io.gallero.sdk.ui.idcard.R.color.gallero_sdk_camera_tool_button_color_inactive)
                }

                // A ColorStateList returns the colour of the first state set that matches. Pressed
                // and checked map to the active tint, and unchecked maps to the inactive tint. For
                // example, pressing the flash icon while it is unchecked shows tintColor, because
                // the pressed entry is listed first.
                val states = arrayOf(intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked)
                )
                val colors = intArrayOf(tintColor, tintColor, inactiveTintColor)
                val colorStateList = ColorStateList(states, colors)
                cameraBinding.flashIcon.setColorFilter(colorStateList)
                // The cancel text also takes the active tint. Whichever of this branch and
                // TOP_BAR_CANCEL_BUTTON_COLOR is applied later decides the final cancel-button
                // colour.
                cameraBinding.cancelBtn.setTextColor(tintColor)

               // The camera-permission screen shares the active tint, so its description, button
               // and icon match the top-bar buttons.
               val permissionBinding = idCardCameraView.permissionBinding
                permissionBinding.cameraPermissionDescription.setTextColor(tintColor)
                permissionBinding.enableCameraBtn.setTextColor(tintColor)
                permissionBinding.cameraPermissionIcon.setColorFilter(tintColor)

            }
            IdCardScannerConfigurationParams.TOP_BAR_CANCEL_BUTTON_TITLE -> checkIfValuePresented(value) {
                // Replaces the cancel button's text outright; the IS_ALL_CAPS branch can still
                // change how it is displayed.
                cameraBinding.cancelBtn.text = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.TOP_BAR_CANCEL_BUTTON_COLOR -> checkIfValuePresented(value) {
                cameraBinding.cancelBtn.setTextColor(idCardCameraConfiguration[value.key] as Int)
            }
            IdCardScannerConfigurationParams.CAMERA_PERMISSION_TEXT -> checkIfValuePresented(value) {
                // Sets the text shown on the camera-permission screen.
                idCardCameraView.permissionBinding.cameraPermissionDescription.text = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.CAMERA_PERMISSION_BUTTON_TEXT -> checkIfValuePresented(value) {
                idCardCameraView.permissionBinding.enableCameraBtn.text = idCardCameraConfiguration[value.key] as String
            }


            IdCardScannerConfigurationParams.CLEAR_BUTTON_TEXT ->
                checkIfValuePresented(value) {
                    // Written straight onto the list binding, so it shows up immediately.
                    idCardFieldListView.listBinding.idCardClearButton.text = idCardCameraConfiguration[value.key] as String
                }

            IdCardScannerConfigurationParams.START_SCANNING_BUTTON_TEXT ->
                checkIfValuePresented(value) {
                    // Stored on the list view's configuration object rather than on a widget, so
                    // the list picks it up when it next renders that title.
                    idCardFieldListView.configuration.startScanningTitle = idCardCameraConfiguration[value.key] as String
                }
            IdCardScannerConfigurationParams.SUBMIT_BUTTON_TEXT ->
                checkIfValuePresented(value) {
                    // Written straight onto the submit button, like the clear-button text.
                    idCardFieldListView.listBinding.idCardSubmitButton.text = idCardCameraConfiguration[value.key] as String
                }
            // Not guarded: a missing key gives null through the nullable cast, and the theme
            // attribute is used instead. Every call of this branch therefore assigns some colour.
            IdCardScannerConfigurationParams.BOTTOM_SHEET_BACKGROUND_COLOR -> idCardFieldListView.bottomSheetBackgroundColor = idCardCameraConfiguration[value.key] as Int? ?: getColor(context, io.gallero.sdk.ui.idcard.R.attr.details_color_background)
            // Same fallback pattern as the background colour, using the primary theme attribute.
            IdCardScannerConfigurationParams.BOTTOM_SHEET_PRIMARY_COLOR -> idCardFieldListView.bottomSheetPrimaryColor = idCardCameraConfiguration[value.key] as Int? ?: getColor(context, io.gallero.sdk.ui.idcard.R.attr.details_color_primary)
            IdCardScannerConfigurationParams.BOTTOM_SHEET_ACCENT_COLOR -> {
                // Falls back to the accent theme attribute when the key is absent, like the other
                // two bottom-sheet colours.
                val color = idCardCameraConfiguration[value.key] as Int? ?: getColor(context, io.gallero.sdk.ui.idcard.R.attr.details_color_accent)
                // The disabled state is listed first; the empty state set matches every state and
                // so acts as the default. Example: color 0xFF3366CC gives disabled text 0x643366CC
                // (alpha 100 is 0x64), and enabled text 0xFF3366CC.
                val colorStateList = ColorStateList(
                    arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                    intArrayOf(
                        Color.argb(DISABLED_SUBMIT_ALPHA, Color.red(color), Color.green(color), Color.blue(color)),
                        color
                    )
                )
                idCardFieldListView.listBinding.idCardSubmitButton.setTextColor(colorStateList)
            }
            IdCardScannerConfigurationParams.FIELDS_COUNT_TEXT_COLOR -> checkIfValuePresented(value) {
                // Like the rest of the configuration fields below, this only records the value;
                // the field list applies it when it draws.
                idCardFieldListView.configuration.fieldsCountTextColor = idCardCameraConfiguration[value.key] as Int
            }

            IdCardScannerConfigurationParams.CONFIDENCE_HIGH_COLOR -> checkIfValuePresented(value) {
                // The high, moderate and low confidence colours are three separate keys and none
                // falls back to another; an absent key keeps whatever the configuration already
                // holds.
                idCardFieldListView.configuration.fieldConfidenceHighColor = idCardCameraConfiguration[value.key] as Int
            }

            IdCardScannerConfigurationParams.CONFIDENCE_MODERATE_COLOR -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.fieldConfidenceModerateColor = idCardCameraConfiguration[value.key] as Int
            }
            IdCardScannerConfigurationParams.CONFIDENCE_LOW_COLOR -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.fieldConfidenceLowColor = idCardCameraConfiguration[value.key] as Int
            }
            IdCardScannerConfigurationParams.CONFIDENCE_TEXT_COLOR -> checkIfValuePresented(value) {
                // Colour of the confidence text, kept apart from the three level colours.
                idCardFieldListView.configuration.fieldConfidenceTextColor = idCardCameraConfiguration[value.key] as Int
            }
            IdCardScannerConfigurationParams.TIP_TEXT_COLOR -> checkIfValuePresented(value) {
                // The tip text and tip background colours are set independently, so contrast
                // between them is up to the host.
                idCardFieldListView.configuration.tipTextColor = idCardCameraConfiguration[value.key] as Int
            }
            IdCardScannerConfigurationParams.TIP_BACKGROUND_COLOR -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.tipBackgroundColor = idCardCameraConfiguration[value.key] as Int
            }
            IdCardScannerConfigurationParams.FIELDS_COUNT_TEXT -> checkIfValuePresented(value) {
                // Text shown for the field count.
                idCardFieldListView.configuration.fieldsCountText = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.CONFIDENCE_VALUE_TEXT -> checkIfValuePresented(value) {
                // Text shown for the confidence value.
                idCardFieldListView.configuration.confidenceValue = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.SCAN_BACK_SIDE_TEXT -> checkIfValuePresented(value) {
                // Title used when the back side of the document is to be scanned.
                idCardFieldListView.configuration.scanBackSideTitle = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.SCAN_FRONT_SIDE_TEXT -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.scanFrontSideTitle = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.SCANNED_EVERYTHING_TEXT -> checkIfValuePresented(value) {
                // Title used once scanning is complete.
                idCardFieldListView.configuration.scannedEverythingTitle = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.IMAGE_TEXT -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.imageTitle = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.NO_DATA_TEXT -> checkIfValuePresented(value) {
                // Title used when no data was found.
                idCardFieldListView.configuration.noDataTitle = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.ISSUE_DATE_TITLE -> checkIfValuePresented(value) {
                // Each field-title branch writes into customTranslationMap, keyed by the scanned
                // field type. A repeated apply overwrites that type's entry, and types without an
                // entry are left untouched.
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.IssueDate] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.HEIGHT_TEXT -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Height] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.EYE_COLOR_TEXT -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.EyeColor] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.PIN_TEXT -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.PIN] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.EXPIRY_DATE_TEXT -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.ExpiryDate] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.BIRTHPLACE_TITLE -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Birthplace] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.NATIONALITY_TITLE -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Nationality] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.BIRTH_DATE -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.BirthDate] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.GIVEN_NAMES -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.GivenNames] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.SURNAME -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Surname] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.ID -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.ID] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.ISSUE_AUTHORITY -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.IssuingAuthority] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.ADDRESS -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Address] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.PSEUDONYM -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Pseudonym] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.MRZ -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.MRZ] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.SIGNATURE -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Signature] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.PHOTO -> checkIfValuePresented(value) {
                // The photo and signature fields are renamed here; whether their images are saved
                // is controlled separately by the two presenter flags below.
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Photo] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.GENDER -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Gender] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.COUNTRY_CODE_CODE -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.CountryCode] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.PASSPORT_TYPE -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.PassportType] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.MAIDEN_NAME -> checkIfValuePresented(value) {
                idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.MaidenName] = idCardCameraConfiguration[value.key] as String
            }
            IdCardScannerConfigurationParams.SAVE_IMAGE_FACE -> checkIfValuePresented(value) {
                // Boolean flag on the field-list presenter that allows saving the face image.
                idCardFieldListPresenter.savePhotoImageAllowed = idCardCameraConfiguration[value.key] as Boolean
            }

            IdCardScannerConfigurationParams.SAVE_SIGNATURE_IMAGE -> checkIfValuePresented(value) {
                // Boolean flag on the field-list presenter that allows saving the signature image.
                idCardFieldListPresenter.saveSignatureImageAllowed = idCardCameraConfiguration[value.key] as Boolean
            }

            IdCardScannerConfigurationParams.DOCUMENTS_TYPE -> checkIfValuePresented(value) {
                // Generics are erased at runtime, so this cast checks only that the value is an
                // ArrayList. The element type is not checked, and a wrong element type surfaces
                // only where an element is used.
                val documentTypes =  idCardCameraConfiguration[value.key] as ArrayList<IdScanResult.DocumentType>
                // The camera view and the list presenter are given the same list instance.
                idCardCameraView.acceptedDocumentTypes = documentTypes
                idCardFieldListPresenter.acceptedDocumentTypes = documentTypes
            }
            IdCardScannerConfigurationParams.MINIMUM_SHARPNESS -> checkIfValuePresented(value) {
                // The value must be a boxed Float; a Double or Int in the map makes this cast
                // throw.
                idCardCameraView.sharpnessAcceptanceFactor = idCardCameraConfiguration[value.key] as Float
            }
            IdCardScannerConfigurationParams.IS_ALL_CAPS -> checkIfValuePresented(value) {
                val isAllCaps = idCardCameraConfiguration[value.key] as Boolean
                // One flag controls all four buttons: clear, submit, enable-camera and cancel.
                idCardFieldListView.listBinding.idCardClearButton.isAllCaps = isAllCaps
                idCardFieldListView.listBinding.idCardSubmitButton.isAllCaps = isAllCaps
                idCardCameraView.permissionBinding.enableCameraBtn.isAllCaps = isAllCaps
                idCardCameraView.cameraBinding.cancelBtn.isAllCaps = isAllCaps
            }
            else -> {
            }
        }
    }

    // Runs the block only when the configuration contains a value for the given parameter.
    private fun checkIfValuePresented(value: IdCardScannerConfigurationParams, block: (Any?) -> Unit): Boolean? {
        // takeIf turns false into null, so also runs the block only when the key exists. The block
        // receives the Boolean true, not the configured value, which is why every branch reads the
        // map itself. The result is true when the block ran and null otherwise.
        return idCardCameraConfiguration.containsKey(value.key)
            .takeIf { it }
            ?.also { block(it) }
    }
}
