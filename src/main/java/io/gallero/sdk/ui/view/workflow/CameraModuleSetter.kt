/*
 * Sets the camera view's module from the CameraModule stored under params.key. A missing entry or
 * one of another type makes the cast throw.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class CameraModuleSetter(val params: WorkflowScannerConfigurationParams, val fragment: WorkflowCameraFragment) : Function1<Any, Unit> {
    override fun invoke(receiver: Any) {
        fragment.workflowCameraView.cameraModule = fragment.cameraConfiguration[params.key] as CameraModule
    }
}
