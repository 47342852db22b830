/*
 * Sets the camera view's preview mode from the CameraPreviewMode stored under params.key. The cast
 * throws if that entry is missing or of another type.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class CameraPreviewModeSetter(val params: WorkflowScannerConfigurationParams, val fragment: WorkflowCameraFragment) : Function1<Any, Unit> {
    override fun invoke(receiver: Any) {
        fragment.workflowCameraView.cameraPreviewMode = fragment.cameraConfiguration[params.key] as CameraPreviewMode
    }
}
