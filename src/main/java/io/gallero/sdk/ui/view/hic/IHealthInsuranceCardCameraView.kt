package io.gallero.sdk.ui.view.hic

import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.camera.CameraListener

/**
 * The health insurance card scanner's camera view.
 */
interface IHealthInsuranceCardCameraView {

    /**
     * What the view tells its listeners: besides the clicks and the permission answer, the opened
     * camera and each card read successfully (a [FrameHandlerResult.Success] of the recognition
     * result).
     */
    interface Listener : CameraListener {
        fun onCameraOpened()
        fun healthInsuranceCardScanned(result: FrameHandlerResult<*, *>)
    }
}
