package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class WorkflowCameraFragmentApplyConfigurationLambda49(val binding: GalleroSdkWorkflowCameraViewBinding, val value: WorkflowScannerConfigurationParams, val fragment: WorkflowCameraFragment) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        // One flag drives both the cancel button and the permission screen's enable button, so
        // their caps styling always matches.
        val isUpperCase = fragment.cameraConfiguration[value.key] as Boolean
        binding.cancelBtn.isAllCaps = isUpperCase
        fragment.workflowCameraView.permissionBinding.enableCameraBtn.isAllCaps = isUpperCase
    }
}
