/*
 * Applies the Int under params.key in the fragment's camera configuration as the polygon view's
 * auto-snapping progress stroke width whenever invoked.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class AutoSnappingProgressStrokeWidthSetter(
    private val binding: GalleroSdkWorkflowCameraViewBinding,
    private val params: WorkflowScannerConfigurationParams,
    private val fragment: WorkflowCameraFragment,
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // A null or non-Int entry makes the cast throw.
        binding.polygonView.setAutoSnappingProgressStrokeWidth(fragment.cameraConfiguration[params.key] as Int)
    }
}
