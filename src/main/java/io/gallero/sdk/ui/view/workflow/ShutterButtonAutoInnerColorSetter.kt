/*
 * Sets the shutter button's auto inner color from the Int under params.key in the fragment's
 * camera configuration each time it is invoked.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class ShutterButtonAutoInnerColorSetter(
    private val binding: GalleroSdkWorkflowCameraViewBinding,
    private val params: WorkflowScannerConfigurationParams,
    private val fragment: WorkflowCameraFragment,
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // A null or non-Int entry makes the cast throw.
        binding.shutterBtn.setShutterButtonAutoInnerColor(fragment.cameraConfiguration[params.key] as Int)
    }
}
