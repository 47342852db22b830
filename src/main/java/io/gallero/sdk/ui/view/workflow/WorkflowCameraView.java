package io.gallero.sdk.ui.view.workflow;

import android.content.Context;
import android.util.AttributeSet;

import io.gallero.sdk.databinding.GalleroSdkCameraPermissionViewBinding;
import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding;

/**
 * The workflow scanner's camera. Java, for its callers read the bindings both as getCameraBinding()
 * and getPermissionBinding() and as the property permissionBinding.
 */
public class WorkflowCameraView extends BaseWorkflowCameraView {

    public WorkflowCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleroSdkWorkflowCameraViewBinding getCameraBinding() {
        return getBinding();
    }

    public GalleroSdkCameraPermissionViewBinding getPermissionBinding() {
        return getPermission();
    }
}
