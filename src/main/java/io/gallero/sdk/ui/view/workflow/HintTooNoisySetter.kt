package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class WorkflowCameraFragmentApplyConfigurationLambda44(val value: WorkflowScannerConfigurationParams, val fragment: WorkflowCameraFragment) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        // Ignores its argument; a missing key or a non-String value makes this cast throw.
        fragment.workflowCameraView.hintTooNoisy = fragment.cameraConfiguration[value.key] as String
    }
}
