package io.gallero.sdk.ui.view.idcard

import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.ui.camera.CameraScreenPresenter
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListPresenter
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

/** The camera's permission flow, flash and cancel; a scanned card goes to the field list. */
class IdCardCameraPresenter(
    navigator: Navigator,
    checkCameraPermissionUseCase: CheckCameraPermissionUseCase,
    private val fieldListPresenter: IdCardFieldListPresenter
) : CameraScreenPresenter(navigator, checkCameraPermissionUseCase), IdCardCameraView.Listener {

    override fun onIdCardScanned(result: IdScanResult) = fieldListPresenter.onIdCardScanned(result)
}
