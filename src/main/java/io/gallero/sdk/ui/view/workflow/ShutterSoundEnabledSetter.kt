/*
 * Passes the Boolean under params.key in the fragment's camera configuration to the fragment's
 * presenter to turn the shutter sound on or off.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class ShutterSoundEnabledSetter(
    private val params: WorkflowScannerConfigurationParams,
    private val fragment: WorkflowCameraFragment,
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // Null or a non-Boolean entry makes the cast throw.
        fragment.workflowCameraPresenter.setShutterSoundEnabled(fragment.cameraConfiguration[params.key] as Boolean)
    }
}
