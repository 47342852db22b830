package io.gallero.sdk.ui.view.hic

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfigurationParams

private typealias View = HealthInsuranceCardCameraView
private typealias Fragment = BaseHealthInsuranceCardCameraFragment
private typealias Param = HealthInsuranceCardScannerConfigurationParams

/**
 * The configuration blocks: each applies its param's configured value (read from the fragment's
 * configuration, since the block itself is handed only `true`) to the camera view.
 */
abstract class ConfigurationBlock<T>(
    private val fragment: Fragment,
    private val param: Param,
    private val apply: (T) -> Unit
) : (Any) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(present: Any) = apply(fragment.hicCameraConfiguration[param.getKey()] as T)
}

class OrientationLockModeBlock(view: View, fragment: Fragment, param: Param) :
    ConfigurationBlock<CameraOrientationMode>(fragment, param, { view.cameraOrientationMode = it })

class CameraModuleBlock(view: View, fragment: Fragment, param: Param) :
    ConfigurationBlock<CameraModule>(fragment, param, { view.cameraModule = it })

class TopBarBackgroundColorBlock(view: View, fragment: Fragment, param: Param) :
    ConfigurationBlock<Int>(fragment, param, { view.cameraBinding.cameraTopToolbar.setBackgroundColor(it) })

class CameraOverlayColorBlock(view: View, fragment: Fragment, param: Param) :
    ConfigurationBlock<Int>(fragment, param, { view.cameraBinding.finderOverlay.overlayColor = it })

class FinderLineColorBlock(view: View, fragment: Fragment, param: Param) :
    ConfigurationBlock<Int>(fragment, param, { view.cameraBinding.finderOverlay.strokeColor = it })

class FinderTextHintColorBlock(view: View, fragment: Fragment, param: Param) :
    ConfigurationBlock<Int>(fragment, param, { view.cameraBinding.finderDescription.setTextColor(it) })

class FinderLineWidthBlock(view: View, fragment: Fragment, param: Param) :
    ConfigurationBlock<Int>(fragment, param, { view.cameraBinding.finderOverlay.strokeWidth = it })

class CancelButtonTitleBlock(view: View, fragment: Fragment, param: Param) :
    ConfigurationBlock<String>(fragment, param, { view.cameraBinding.cancelBtn.text = it })

class FinderTextHintBlock(view: View, fragment: Fragment, param: Param) :
    ConfigurationBlock<String>(fragment, param, { view.cameraBinding.finderDescription.text = it })

class EnableCameraExplanationTextBlock(view: View, fragment: Fragment, param: Param) :
    ConfigurationBlock<String>(fragment, param, { view.permissionBinding.cameraPermissionDescription.text = it })

class EnableCameraButtonTitleBlock(view: View, fragment: Fragment, param: Param) :
    ConfigurationBlock<String>(fragment, param, { view.permissionBinding.enableCameraBtn.text = it })

class UseButtonsAllCapsBlock(view: View, fragment: Fragment, param: Param) :
    ConfigurationBlock<Boolean>(fragment, param, {
        view.cameraBinding.cancelBtn.setAllCaps(it)
        view.permissionBinding.enableCameraBtn.setAllCaps(it)
    })
