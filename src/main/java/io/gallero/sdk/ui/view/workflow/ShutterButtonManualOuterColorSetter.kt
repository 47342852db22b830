/*
 * Sets the shutter button's manual outer color from the Int under params.key in the fragment's
 * camera configuration.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class ShutterButtonManualOuterColorSetter(
    private val binding: GalleroSdkWorkflowCameraViewBinding,
    private val params: WorkflowScannerConfigurationParams,
    private val fragment: WorkflowCameraFragment,
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // The value is read on each call, so invoking again applies later configuration changes.
        binding.shutterBtn.setShutterButtonManualOuterColor(fragment.cameraConfiguration[params.key] as Int)
    }
}
