/*
 * Forwards the Float under params.key in the camera configuration to the fragment's camera view as
 * its autosnapping sensitivity.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class AutosnappingSensitivitySetter(
    private val params: WorkflowScannerConfigurationParams,
    private val fragment: WorkflowCameraFragment,
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // The view is reached through the fragment at call time rather than held as a field.
        fragment.workflowCameraView.setAutosnappingSensitivity(fragment.cameraConfiguration[params.key] as Float)
    }
}
