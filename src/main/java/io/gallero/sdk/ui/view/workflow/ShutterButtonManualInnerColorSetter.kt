/*
 * Applies the Int stored under params.key in the fragment's camera configuration as the shutter
 * button's manual inner color.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class ShutterButtonManualInnerColorSetter(
    private val binding: GalleroSdkWorkflowCameraViewBinding,
    private val params: WorkflowScannerConfigurationParams,
    private val fragment: WorkflowCameraFragment,
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // Null or a non-Int entry makes the cast throw.
        binding.shutterBtn.setShutterButtonManualInnerColor(fragment.cameraConfiguration[params.key] as Int)
    }
}
