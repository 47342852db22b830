/*
 * Applies one Boolean configuration entry, found by params.key, as the all-caps flag of both the
 * cancel button and the permission screen's enable-camera button.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class ButtonsAllCapsSetter(val binding: GalleroSdkWorkflowCameraViewBinding, val params: WorkflowScannerConfigurationParams, val fragment: WorkflowCameraFragment) : Function1<Any, Unit> {
    override fun invoke(receiver: Any) {
        // A missing key or a non-Boolean value makes this cast throw.
        val isUpperCase = fragment.cameraConfiguration[params.key] as Boolean
        binding.cancelBtn.isAllCaps = isUpperCase
        fragment.workflowCameraView.permissionBinding.enableCameraBtn.isAllCaps = isUpperCase
    }
}
