/*
 * Configuration blocks that each set one property of the health insurance card camera view. A
 * block is a function of Any, and its argument is ignored. The value comes from the fragment's
 * hicCameraConfiguration under the param's key, is cast to the block's type and is passed to the
 * apply lambda. The subclasses differ only in that type and in the view property they write.
 */
package io.gallero.sdk.ui.view.hic

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfigurationParams

/**
 * Private aliases that keep the block constructors short within this file.
 */
private typealias CameraView = HealthInsuranceCardCameraView
private typealias HicFragment = BaseHealthInsuranceCardCameraFragment
private typealias Param = HealthInsuranceCardScannerConfigurationParams

/**
 * The configuration blocks: each applies its param's configured value (read from the fragment's
 * configuration, since the block itself is handed only `true`) to the camera view.
 */
abstract class ConfigurationBlock<T>(
    private val fragment: HicFragment,
    private val param: Param,
    private val apply: (T) -> Unit
) : (Any) -> Unit {
    /**
     * Through erasure the cast to T is not checked here. The stored value must already have the
     * param's type, or the mismatch shows up only when apply uses it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(present: Any) = apply(fragment.hicCameraConfiguration[param.getKey()] as T)
}

/**
 * Sets the view's orientation mode.
 */
class OrientationLockModeBlock(view: CameraView, fragment: HicFragment, param: Param) :
    ConfigurationBlock<CameraOrientationMode>(fragment, param, { view.cameraOrientationMode = it })

/**
 * Sets the view's camera module.
 */
class CameraModuleBlock(view: CameraView, fragment: HicFragment, param: Param) :
    ConfigurationBlock<CameraModule>(fragment, param, { view.cameraModule = it })

/**
 * Colours the camera's top toolbar background.
 */
class TopBarBackgroundColorBlock(view: CameraView, fragment: HicFragment, param: Param) :
    ConfigurationBlock<Int>(fragment, param, { view.cameraBinding.cameraTopToolbar.setBackgroundColor(it) })

/**
 * Sets the colour of the finder overlay that surrounds the finder.
 */
class CameraOverlayColorBlock(view: CameraView, fragment: HicFragment, param: Param) :
    ConfigurationBlock<Int>(fragment, param, { view.cameraBinding.finderOverlay.overlayColor = it })

/**
 * Sets the stroke colour of the finder's outline.
 */
class FinderLineColorBlock(view: CameraView, fragment: HicFragment, param: Param) :
    ConfigurationBlock<Int>(fragment, param, { view.cameraBinding.finderOverlay.strokeColor = it })

class FinderTextHintColorBlock(view: CameraView, fragment: HicFragment, param: Param) :
    ConfigurationBlock<Int>(fragment, param, { view.cameraBinding.finderDescription.setTextColor(it) })

/**
 * An Int passed to the overlay's strokeWidth.
 */
class FinderLineWidthBlock(view: CameraView, fragment: HicFragment, param: Param) :
    ConfigurationBlock<Int>(fragment, param, { view.cameraBinding.finderOverlay.strokeWidth = it })

class CancelButtonTitleBlock(view: CameraView, fragment: HicFragment, param: Param) :
    ConfigurationBlock<String>(fragment, param, { view.cameraBinding.cancelBtn.text = it })

class FinderTextHintBlock(view: CameraView, fragment: HicFragment, param: Param) :
    ConfigurationBlock<String>(fragment, param, { view.cameraBinding.finderDescription.text = it })

/**
 * Writes to the permission binding rather than the camera binding.
 */
class EnableCameraExplanationTextBlock(view: CameraView, fragment: HicFragment, param: Param) :
    ConfigurationBlock<String>(fragment, param, { view.permissionBinding.cameraPermissionDescription.text = it })

class EnableCameraButtonTitleBlock(view: CameraView, fragment: HicFragment, param: Param) :
    ConfigurationBlock<String>(fragment, param, { view.permissionBinding.enableCameraBtn.text = it })

/**
 * One boolean sets the caps style of both the camera's cancel button and the permission screen's
 * enable button.
 */
class UseButtonsAllCapsBlock(view: CameraView, fragment: HicFragment, param: Param) :
    ConfigurationBlock<Boolean>(fragment, param, {
        view.cameraBinding.cancelBtn.setAllCaps(it)
        view.permissionBinding.enableCameraBtn.setAllCaps(it)
    })
