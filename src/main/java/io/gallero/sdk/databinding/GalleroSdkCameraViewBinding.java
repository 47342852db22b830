/*
 * Gives typed access to the document camera layout. The root FrameLayout, exposed again as
 * cameraHolder, holds the camera view, polygon overlay, hint and progress view. It also holds a
 * top toolbar with cancel and three toggles, and a bottom toolbar with shutter and save. inflate
 * creates the layout unattached, adds it to parent on request and passes the root to bind, whose
 * constructor resolves each field by id once.
 */
package io.gallero.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.gallero.sdk.R;
import io.gallero.sdk.camera.GalleroCameraView;
import io.gallero.sdk.ui.camera.CheckableImageView;
import io.gallero.sdk.ui.camera.PolygonView;
import io.gallero.sdk.ui.camera.ShutterButton;

/** Binding of gallero_sdk_camera_view: the document camera view's content. */
public final class GalleroSdkCameraViewBinding {

    private final FrameLayout rootView;
    /**
     * Holds the same object as rootView.
     */
    public final FrameLayout cameraHolder;
    public final GalleroCameraView galleroCameraView;
    public final PolygonView polygonView;
    public final TextView hint;
    public final ProgressBar progressView;
    public final LinearLayout cameraTopToolbar;
    public final TextView cancelBtn;
    /**
     * Each toggle has three fields: a LinearLayout container, a CheckableImageView icon and a
     * CheckedTextView label. The icon and the label can therefore be checked separately from the
     * container.
     */
    public final LinearLayout flashBtn;
    public final CheckableImageView flashIcon;
    public final CheckedTextView flashTextView;
    public final LinearLayout multiPageBtn;
    public final CheckableImageView multiPageIcon;
    public final CheckedTextView multiPageText;
    public final LinearLayout autoSnapBtn;
    public final CheckableImageView automaticIcon;
    public final CheckedTextView automaticText;
    public final FrameLayout cameraBottomToolbar;
    public final ShutterButton shutterBtn;
    public final Button saveBtn;

    private GalleroSdkCameraViewBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.cameraHolder = rootView;
        // Each lookup searches the whole tree under rootView, so views nested inside the toolbars
        // resolve directly. A missing id leaves its field null.
        this.galleroCameraView = rootView.findViewById(R.id.galleroCameraView);
        this.polygonView = rootView.findViewById(R.id.polygonView);
        this.hint = rootView.findViewById(R.id.hint);
        this.progressView = rootView.findViewById(R.id.progressView);
        this.cameraTopToolbar = rootView.findViewById(R.id.cameraTopToolbar);
        this.cancelBtn = rootView.findViewById(R.id.cancelBtn);
        this.flashBtn = rootView.findViewById(R.id.flashBtn);
        this.flashIcon = rootView.findViewById(R.id.flashIcon);
        this.flashTextView = rootView.findViewById(R.id.flashTextView);
        this.multiPageBtn = rootView.findViewById(R.id.multiPageBtn);
        this.multiPageIcon = rootView.findViewById(R.id.multiPageIcon);
        this.multiPageText = rootView.findViewById(R.id.multiPageText);
        this.autoSnapBtn = rootView.findViewById(R.id.autoSnapBtn);
        this.automaticIcon = rootView.findViewById(R.id.automaticIcon);
        this.automaticText = rootView.findViewById(R.id.automaticText);
        this.cameraBottomToolbar = rootView.findViewById(R.id.cameraBottomToolbar);
        this.shutterBtn = rootView.findViewById(R.id.shutterBtn);
        this.saveBtn = rootView.findViewById(R.id.saveBtn);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static GalleroSdkCameraViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own FrameLayout root rather than
        // parent, and that root is what bind casts.
        View root = inflater.inflate(R.layout.gallero_sdk_camera_view, parent, false);
        if (attachToParent) {
            // addView throws if parent is null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalleroSdkCameraViewBinding bind(View rootView) {
        // Throws ClassCastException if the view is not a FrameLayout.
        return new GalleroSdkCameraViewBinding((FrameLayout) rootView);
    }
}
