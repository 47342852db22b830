/*
 * Turns polygon-view shadow drawing on or off from the Boolean under params.key in the fragment's
 * camera configuration.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class DrawShadowsSetter(
    private val binding: GalleroSdkWorkflowCameraViewBinding,
    private val params: WorkflowScannerConfigurationParams,
    private val fragment: WorkflowCameraFragment,
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // Null or a non-Boolean entry makes the cast throw.
        binding.polygonView.setDrawShadows(fragment.cameraConfiguration[params.key] as Boolean)
    }
}
