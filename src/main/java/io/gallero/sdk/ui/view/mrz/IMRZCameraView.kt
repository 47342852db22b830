package io.gallero.sdk.ui.view.mrz

import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.camera.CameraListener

interface IMRZCameraView {

    /** The view's events: the camera's, the camera opened, and a recognized MRZ. */
    interface Listener : CameraListener {
        fun onCameraOpened()
        fun mrzCodeScanned(result: FrameHandlerResult<*, *>)
    }
}
