/*
 * Sets the polygon view's auto-snapping progress stroke color from the Int found under params.key
 * in the fragment's camera configuration, looked up at each call.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class AutoSnappingProgressStrokeColorSetter(
    private val binding: GalleroSdkWorkflowCameraViewBinding,
    private val params: WorkflowScannerConfigurationParams,
    private val fragment: WorkflowCameraFragment,
) : (Any) -> Unit {
    /**
     * The receiver argument is ignored.
     */
    override fun invoke(receiver: Any) {
        binding.polygonView.setAutoSnappingProgressStrokeColor(fragment.cameraConfiguration[params.key] as Int)
    }
}
