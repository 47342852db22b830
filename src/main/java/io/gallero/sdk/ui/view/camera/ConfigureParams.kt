/*
 * Each function takes its parameter's entry from the fragment's configuration through value(),
 * which uses getValue and therefore throws NoSuchElementException when the key is absent. The
 * entry then goes to the invoke of a handler object, or is cast and written straight to a view or
 * to fragment.cameraPresenter. Functions that take a binding reach the inner camera view's
 * widgets, such as the polygon, the shutter button and the hint. The others work through
 * cameraBinding or the presenter. The shown handlers read the entry again under the same key, so
 * the value passed to them and the one they apply are the same.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

// The steps CameraFragment.applyConfiguration runs, one for each DocumentScannerConfigurationParams
// entry that it dispatches by position; each runs only when its parameter is configured.

private fun value(param: DocumentScannerConfigurationParams, fragment: CameraFragment): Any =
    fragment.cameraConfiguration.getValue(param.key)

/**
 * The flash entry goes to FlashEnabled with the fragment and camera binding; no inner view binding
 * is passed.
 */
internal fun configureFlashEnabled(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  FlashEnabled(param, fragment, cameraBinding).invoke(value(param, fragment))
}

/**
 * ApplyImageFilterLambda needs an ImageFilterType and passes it to the presenter, which applies it
 * only to pages snapped afterwards.
 */
internal fun configureImageFilter(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyImageFilterLambda(param, fragment, cameraBinding).invoke(value(param, fragment))
}

/**
 * The entry must be a boxed Long: 500L works, but 500 stored as an Int passes value() and then
 * throws at the handler's cast.
 */
internal fun configureDelayAfterFocusCompleteMs(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyDelayAfterFocusCompleteLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

/**
 * The multi-page entry goes to ApplyMultiPageEnabledLambda with the fragment and camera binding.
 */
internal fun configureMultiPageEnabled(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyMultiPageEnabledLambda(param, fragment, cameraBinding).invoke(value(param, fragment))
}

/**
 * The page limit goes to ApplyMaxPagesLambda with the fragment and camera binding.
 */
internal fun configureMaxNumberOfPages(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyMaxPagesLambda(param, fragment, cameraBinding).invoke(value(param, fragment))
}

/**
 * The sensitivity entry goes to ApplyAutosnapSensitivityLambda with the fragment and camera
 * binding.
 */
internal fun configureAutoSnappingSensitivity(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyAutosnapSensitivityLambda(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureAutoSnappingEnabled(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // There is no handler object here; the presenter stores the flag and redraws the toggles only if
  // a view is already attached, otherwise resume shows them.
  fragment.cameraPresenter.setAutoSnappingEnabled(value(param, fragment) as Boolean)
}

internal fun configureOrientationLockMode(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // Written to the outer binding's camera view; an entry of any other type throws
  // ClassCastException.
  cameraBinding.cameraView.cameraOrientationMode = value(param, fragment) as CameraOrientationMode
}

internal fun configureCameraModule(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // Same pattern as the orientation mode: a direct write that needs an exact CameraModule.
  cameraBinding.cameraView.cameraModule = value(param, fragment) as CameraModule
}

internal fun configureCameraPreviewMode(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The entry must be a CameraPreviewMode, written directly to the camera view.
  cameraBinding.cameraView.cameraPreviewMode = value(param, fragment) as CameraPreviewMode
}

internal fun configureIgnoreBadAspectRatio(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The entry must be a Boolean, written directly to the camera view.
  cameraBinding.cameraView.ignoreBadAspectRatio = value(param, fragment) as Boolean
}

internal fun configureAcceptedAngleScore(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The cast does not convert numbers: 0.75 works, but a Float or an Int such as 1 throws.
  cameraBinding.cameraView.acceptedAngleScore = value(param, fragment) as Double
}

internal fun configureAcceptedSizeScore(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // As with the angle score, only a boxed Double passes the cast.
  cameraBinding.cameraView.acceptedSizeScore = value(param, fragment) as Double
}

internal fun configureTextHintOffCenter(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // Unlike the other hint texts, which go through handler objects, this String is written straight
  // to the camera view.
  cameraBinding.cameraView.hintOffCenter = value(param, fragment) as String
}

internal fun configureDocumentImageSizeLimit(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The presenter scales each later page so its longest side fits; 1000 on a 3000x2000 picture
  // gives 1000x667, and 0 keeps the full size.
  fragment.cameraPresenter.setDocumentImageSizeLimit(value(param, fragment) as Int)
}

internal fun configurePolygonColor(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The plain stroke colour is set here directly, while the OK stroke colour goes through a
  // handler that also tints the progress spinner.
  binding.polygonView.strokeColor = value(param, fragment) as Int
}

internal fun configurePolygonColorOk(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // ApplyPolygonColorOkLambda uses this one Int for both the spinner tint and the polygon's OK
  // stroke.
  ApplyPolygonColorOkLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configurePolygonLineWidth(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The Int entry becomes the polygon's stroke width as it stands.
  ApplyPolygonLineWidthLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configurePolygonCornerRadius(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The Int entry becomes the polygon's corner radius as it stands.
  ApplyPolygonCornerRadiusLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configurePolygonBackgroundColor(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // Sets the fill colour used outside the OK state; the OK fill has its own key below.
  ApplyPolygonBackgroundColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configurePolygonBackgroundColorOk(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // Sets only fillColorOK, so the two fill colours come from separate entries.
  ApplyPolygonBackgroundColorOkLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configurePolygonAutoSnapProgressColor(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The colour entry goes to ApplyAutoSnapProgressColorLambda with both bindings.
  ApplyAutoSnapProgressColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configurePolygonAutoSnapProgressLineWidth(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The width entry goes to ApplyAutoSnapProgressLineWidthLambda with both bindings.
  ApplyAutoSnapProgressLineWidthLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configurePolygonAutoSnapProgressEnabled(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The flag goes to ApplyAutoSnapProgressEnabledLambda with both bindings.
  ApplyAutoSnapProgressEnabledLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configurePolygonDrawShadows(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // A Boolean entry switches the polygon's shadow drawing.
  ApplyDrawShadowsLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureShutterButtonAutoOuterColor(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // Each of the four shutter colours, auto and manual by inner and outer, has its own key and
  // handler, so setting one leaves the other three as they were.
  ApplyShutterButtonAutoOuterColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureShutterButtonAutoInnerColor(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // Auto state, inner colour.
  ApplyShutterButtonAutoInnerColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureShutterButtonManualOuterColor(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // Manual state, outer colour.
  ApplyShutterButtonManualOuterColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureShutterButtonManualInnerColor(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // Manual state, inner colour.
  ApplyShutterButtonManualInnerColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureShutterSoundEnabled(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The flag goes to the presenter, which reads it in each picture callback, so it also applies to
  // pictures already underway.
  ApplyShutterSoundEnabledLambda(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureUserGuidanceBackgroundColor(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The hint background has to be a GradientDrawable; it is mutated and filled with the colour as
  // two equal stops.
  ApplyUserGuidanceBackgroundColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureUserGuidanceTextColor(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // Only the hint's text colour changes.
  ApplyUserGuidanceTextColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureTopBarBackgroundColor(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // Recolours the toolbar and, when the fragment has a window, the status bar; a colour with
  // luminance above 0.5 also gets dark status icons from API 23.
  ApplyTopBarBackgroundColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureBottomBarBackgroundColor(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The colour goes to ApplyBottomBarBackgroundColorLambda with both bindings.
  ApplyBottomBarBackgroundColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureBottomBarButtonsColor(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // One colour is applied to the save and cancel texts, the save button's icons, and the
  // permission screen's text, button and icon.
  ApplyBottomBarButtonsColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureCameraBackgroundColor(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // Only the camera holder's background is set, not the toolbars.
  ApplyCameraBackgroundColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureCancelButtonTitle(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The title goes to CancelButtonText with both bindings.
  CancelButtonText(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureFlashButtonTitle(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The title goes to ApplyFlashTextLambda with both bindings.
  ApplyFlashTextLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureMultiPageButtonTitle(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The title goes to ApplyMultiPageTextLambda with both bindings.
  ApplyMultiPageTextLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureAutoSnappingButtonTitle(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The title goes to ApplyAutomaticTextLambda with both bindings.
  ApplyAutomaticTextLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureTextHintTooDark(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // Each hint text from here on goes to its own handler object with the fragment and camera
  // binding, with no inner view binding.
  HintTooDark(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureTextHintTooNoisy(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The text goes to HintTooNoisy.
  HintTooNoisy(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureTextHintBadAngles(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The text goes to HintBadAngles.
  HintBadAngles(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureTextHintBadAspectRatio(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The text goes to HintBadAspectRatio.
  HintBadAspectRatio(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureTextHintTooSmall(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The text goes to HintTooSmall.
  HintTooSmall(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureTextHintDontMove(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The text goes to HintDontMove.
  HintDontMove(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureTextHintNothingDetected(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The text goes to HintNothingDetected.
  HintNothingDetected(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configurePageCounterButtonTitle(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The title goes to PageText with the fragment and camera binding.
  PageText(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureFlashButtonHidden(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The visibility entry goes to FlashButtonVisibility with both bindings.
  FlashButtonVisibility(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureMultiPageButtonHidden(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The visibility entry goes to MultiPageButtonVisibility with both bindings.
  MultiPageButtonVisibility(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureAutoSnappingButtonHidden(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The visibility entry goes to AutoSnapButtonVisibility with both bindings.
  AutoSnapButtonVisibility(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureEnableCameraExplanationText(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The text goes to ApplyPermissionDescriptionLambda with the fragment and camera binding.
  ApplyPermissionDescriptionLambda(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureEnableCameraButtonTitle(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The title goes to ApplyEnableCameraButtonLambda with the fragment and camera binding.
  ApplyEnableCameraButtonLambda(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureShutterButtonHidden(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The shutter-hidden entry goes to ApplyAutoSnapVisibilityLambda with both bindings.
  ApplyAutoSnapVisibilityLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureUseButtonsAllCaps(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The all-caps entry goes to ApplyAllCapsLambda with both bindings.
  ApplyAllCapsLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureAccessibilityConfiguration(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  // The accessibility entry goes to ApplyAccessibilityLambda with both bindings.
  ApplyAccessibilityLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}
