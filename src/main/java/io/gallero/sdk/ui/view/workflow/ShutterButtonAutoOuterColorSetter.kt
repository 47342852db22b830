/*
 * Sets the shutter button's auto outer color from the Int under params.key in the fragment's
 * camera configuration on every call.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class ShutterButtonAutoOuterColorSetter(
    private val binding: GalleroSdkWorkflowCameraViewBinding,
    private val params: WorkflowScannerConfigurationParams,
    private val fragment: WorkflowCameraFragment,
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // The receiver argument is unused.
        binding.shutterBtn.setShutterButtonAutoOuterColor(fragment.cameraConfiguration[params.key] as Int)
    }
}
