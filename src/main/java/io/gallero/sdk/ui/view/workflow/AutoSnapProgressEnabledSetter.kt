/*
 * Copies the camera-configuration entry under params.key to the polygon view's auto-snap progress
 * flag, reading it again on every invocation.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class AutoSnapProgressEnabledSetter(
    private val binding: GalleroSdkWorkflowCameraViewBinding,
    private val params: WorkflowScannerConfigurationParams,
    private val fragment: WorkflowCameraFragment,
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // Null or a non-Boolean entry makes the cast throw.
        binding.polygonView.setAutoSnapProgressEnabled(fragment.cameraConfiguration[params.key] as Boolean)
    }
}
