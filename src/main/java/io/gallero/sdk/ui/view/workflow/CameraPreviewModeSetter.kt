package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class WorkflowCameraFragmentApplyConfigurationLambda4(val value: WorkflowScannerConfigurationParams, val fragment: WorkflowCameraFragment) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        // Ignores its argument; a missing key or a value that isn't a CameraPreviewMode makes this
        // cast throw.
        fragment.workflowCameraView.cameraPreviewMode = fragment.cameraConfiguration[value.key] as CameraPreviewMode
    }
}
