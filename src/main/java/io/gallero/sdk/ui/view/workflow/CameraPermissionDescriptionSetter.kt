/*
 * Sets the permission screen's description text from the String stored under params.key. An absent
 * or non-String entry makes the cast throw.
 */
package io.gallero.sdk.ui.view.workflow

import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class CameraPermissionDescriptionSetter(val params: WorkflowScannerConfigurationParams, val fragment: WorkflowCameraFragment) : Function1<Any, Unit> {
    override fun invoke(receiver: Any) {
        fragment.workflowCameraView.permissionBinding.cameraPermissionDescription.text = fragment.cameraConfiguration[params.key] as String
    }
}
