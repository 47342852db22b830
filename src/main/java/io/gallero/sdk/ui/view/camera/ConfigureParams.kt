package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

// The steps CameraFragment.applyConfiguration runs, one for each configuration step number (see
// its position table); each runs only when its parameter is configured.

private fun value(param: DocumentScannerConfigurationParams, fragment: CameraFragment): Any =
    fragment.cameraConfiguration.getValue(param.key)

internal fun configureParam1(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  FlashEnabled(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam2(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyImageFilterLambda(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam3(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyDelayAfterFocusCompleteLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam4(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyMultiPageEnabledLambda(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam5(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyMaxPagesLambda(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam6(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyAutosnapSensitivityLambda(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam7(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  fragment.cameraPresenter.setAutoSnappingEnabled(value(param, fragment) as Boolean)
}

internal fun configureParam8(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  cameraBinding.cameraView.cameraOrientationMode = value(param, fragment) as CameraOrientationMode
}

internal fun configureParam9(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  cameraBinding.cameraView.cameraModule = value(param, fragment) as CameraModule
}

internal fun configureParam10(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  cameraBinding.cameraView.cameraPreviewMode = value(param, fragment) as CameraPreviewMode
}

internal fun configureParam11(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  cameraBinding.cameraView.ignoreBadAspectRatio = value(param, fragment) as Boolean
}

internal fun configureParam12(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  cameraBinding.cameraView.acceptedAngleScore = value(param, fragment) as Double
}

internal fun configureParam13(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  cameraBinding.cameraView.acceptedSizeScore = value(param, fragment) as Double
}

internal fun configureParam14(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  cameraBinding.cameraView.hintOffCenter = value(param, fragment) as String
}

internal fun configureParam15(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  fragment.cameraPresenter.setDocumentImageSizeLimit(value(param, fragment) as Int)
}

internal fun configureParam16(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  binding.polygonView.strokeColor = value(param, fragment) as Int
}

internal fun configureParam17(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyPolygonColorOkLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam18(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyPolygonLineWidthLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam19(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyPolygonCornerRadiusLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam20(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyPolygonBackgroundColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam21(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyPolygonBackgroundColorOkLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam22(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyAutoSnapProgressColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam23(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyAutoSnapProgressLineWidthLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam24(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyAutoSnapProgressEnabledLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam25(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyDrawShadowsLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam26(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyShutterButtonAutoOuterColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam27(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyShutterButtonAutoInnerColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam28(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyShutterButtonManualOuterColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam29(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyShutterButtonManualInnerColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam30(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyShutterSoundEnabledLambda(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam31(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyUserGuidanceBackgroundColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam32(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyUserGuidanceTextColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam33(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyTopBarBackgroundColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam34(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyBottomBarBackgroundColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam35(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyBottomBarButtonsColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam36(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyCameraBackgroundColorLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam37(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  CancelButtonText(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam38(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyFlashTextLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam39(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyMultiPageTextLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam40(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyAutomaticTextLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam41(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  HintTooDark(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam42(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  HintTooNoisy(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam43(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  HintBadAngles(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam44(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  HintBadAspectRatio(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam45(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  HintTooSmall(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam46(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  HintDontMove(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam47(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  HintNothingDetected(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam48(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  PageText(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam49(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  FlashButtonVisibility(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam50(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  MultiPageButtonVisibility(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam51(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  AutoSnapButtonVisibility(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam52(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyPermissionDescriptionLambda(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam53(param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyEnableCameraButtonLambda(param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam54(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyAutoSnapVisibilityLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam55(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyAllCapsLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}

internal fun configureParam56(binding: GalleroSdkCameraViewBinding, param: DocumentScannerConfigurationParams, fragment: CameraFragment, cameraBinding: GalleroSdkFragmentCameraBinding) {
  ApplyAccessibilityLambda(binding, param, fragment, cameraBinding).invoke(value(param, fragment))
}
