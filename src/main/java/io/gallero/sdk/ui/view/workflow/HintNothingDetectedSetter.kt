/*
 * Sets the camera view's nothing-detected hint from the String stored under params.key. A missing
 * or non-String entry makes the cast throw.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class HintNothingDetectedSetter(val params: WorkflowScannerConfigurationParams, val fragment: WorkflowCameraFragment) : Function1<Any, Unit> {
    override fun invoke(receiver: Any) {
        fragment.workflowCameraView.hintNothingDetected = fragment.cameraConfiguration[params.key] as String
    }
}
