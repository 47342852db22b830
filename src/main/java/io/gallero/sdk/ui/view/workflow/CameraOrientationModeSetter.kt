/*
 * Sets the camera view's orientation mode from the configuration entry under params.key. The cast
 * throws if that entry is absent or is not a CameraOrientationMode.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class CameraOrientationModeSetter(val params: WorkflowScannerConfigurationParams, val fragment: WorkflowCameraFragment) : Function1<Any, Unit> {
    override fun invoke(receiver: Any) {
        fragment.workflowCameraView.cameraOrientationMode = fragment.cameraConfiguration[params.key] as CameraOrientationMode
    }
}
