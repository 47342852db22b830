/*
 * Sets the finder overlay's stroke color from the Int found under params.key in the fragment's
 * camera configuration.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class FinderStrokeColorSetter(
    private val binding: GalleroSdkWorkflowCameraViewBinding,
    private val params: WorkflowScannerConfigurationParams,
    private val fragment: WorkflowCameraFragment,
) : (Any) -> Unit {
    /**
     * The value is read on each call, so invoking again applies later configuration changes.
     */
    override fun invoke(receiver: Any) {
        binding.finderOverlay.setStrokeColor(fragment.cameraConfiguration[params.key] as Int)
    }
}
