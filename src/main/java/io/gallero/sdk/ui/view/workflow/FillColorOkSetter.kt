/*
 * Sets the polygon view's OK fill color from the Int stored under params.key in the fragment's
 * camera configuration.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class FillColorOkSetter(
    private val binding: GalleroSdkWorkflowCameraViewBinding,
    private val params: WorkflowScannerConfigurationParams,
    private val fragment: WorkflowCameraFragment,
) : (Any) -> Unit {
    /**
     * The receiver argument is ignored, and only the configuration is read.
     */
    override fun invoke(receiver: Any) {
        binding.polygonView.setFillColorOK(fragment.cameraConfiguration[params.key] as Int)
    }
}
