/*
 * Resolves every view of the workflow camera layout by id once and exposes each in a public field:
 * the camera preview, the finder overlay, two polygon views, the top container with cancel, flash
 * and hint, a warning view, and the bottom bar with the steps view and the shutter. inflate builds
 * the layout and passes its root to bind, while bind alone wraps a root inflated elsewhere; both
 * reach the private constructor, which does all lookups.
 */
package io.gallero.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.gallero.sdk.R;
import io.gallero.sdk.camera.GalleroCameraView;
import io.gallero.sdk.ui.camera.CheckableImageView;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.PolygonView;
import io.gallero.sdk.ui.camera.ShutterButton;
import io.gallero.sdk.ui.view.workflow.WarningView;
import io.gallero.sdk.ui.view.workflow.WorkflowStepsView;

/** Binding of gallero_sdk_workflow_camera_view. */
public final class GalleroSdkWorkflowCameraViewBinding {

    private final FrameLayout rootView;
    public final GalleroCameraView galleroCameraView;
    public final FinderOverlayView finderOverlay;
    /**
     * sbPolygonView and polygonView are two separate PolygonView instances found under their own
     * ids, so each can be given its own polygon, colours and progress.
     */
    public final PolygonView sbPolygonView;
    public final PolygonView polygonView;
    public final LinearLayout topUIContainer;
    public final TextView cancelBtn;
    public final FrameLayout flashBtn;
    public final CheckableImageView flashIcon;
    public final TextView hint;
    public final WarningView warningMessageView;
    public final LinearLayout bottomBar;
    public final WorkflowStepsView workflowStepsView;
    public final ShutterButton shutterBtn;

    private GalleroSdkWorkflowCameraViewBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.galleroCameraView = rootView.findViewById(R.id.galleroCameraView);
        this.finderOverlay = rootView.findViewById(R.id.finderOverlay);
        this.sbPolygonView = rootView.findViewById(R.id.sbPolygonView);
        this.polygonView = rootView.findViewById(R.id.polygonView);
        this.topUIContainer = rootView.findViewById(R.id.topUIContainer);
        this.cancelBtn = rootView.findViewById(R.id.cancelBtn);
        this.flashBtn = rootView.findViewById(R.id.flashBtn);
        this.flashIcon = rootView.findViewById(R.id.flashIcon);
        this.hint = rootView.findViewById(R.id.hint);
        this.warningMessageView = rootView.findViewById(R.id.warningMessageView);
        this.bottomBar = rootView.findViewById(R.id.bottomBar);
        this.workflowStepsView = rootView.findViewById(R.id.workflowStepsView);
        this.shutterBtn = rootView.findViewById(R.id.shutterBtn);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static GalleroSdkWorkflowCameraViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so the parent only lends its layout params. It is
        // attached with addView afterwards so that bind receives the layout's root and not the
        // parent.
        View root = inflater.inflate(R.layout.gallero_sdk_workflow_camera_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalleroSdkWorkflowCameraViewBinding bind(View rootView) {
        // Throws ClassCastException when the root passed in is not a FrameLayout.
        return new GalleroSdkWorkflowCameraViewBinding((FrameLayout) rootView);
    }
}
