/*
 * Resolves the views of the finder camera layout by id once and holds them in public fields: the
 * camera preview, the finder overlay, the bottom bar with its description, and the top toolbar
 * with cancel and flash. FinderCameraView inflates it into itself with attachToParent set to true,
 * then wires its click handling and flash state to these fields.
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

/** Binding of gallero_sdk_finder_camera_view: the camera of every finder-style scanner screen. */
public final class GalleroSdkFinderCameraViewBinding {

    private final FrameLayout rootView;
    public final GalleroCameraView galleroCameraView;
    public final FinderOverlayView finderOverlay;
    public final View bottomBar;
    public final TextView finderDescription;
    public final LinearLayout cameraTopToolbar;
    public final TextView cancelBtn;
    public final FrameLayout flashBtn;
    public final CheckableImageView flashIcon;

    private GalleroSdkFinderCameraViewBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.galleroCameraView = rootView.findViewById(R.id.galleroCameraView);
        this.finderOverlay = rootView.findViewById(R.id.finderOverlay);
        this.bottomBar = rootView.findViewById(R.id.bottomBar);
        this.finderDescription = rootView.findViewById(R.id.finderDescription);
        this.cameraTopToolbar = rootView.findViewById(R.id.cameraTopToolbar);
        this.cancelBtn = rootView.findViewById(R.id.cancelBtn);
        // flashBtn is the view FinderCameraView listens on for clicks, while flashIcon is the one
        // whose checked state it sets, and that state drives the icon's tint.
        this.flashBtn = rootView.findViewById(R.id.flashBtn);
        this.flashIcon = rootView.findViewById(R.id.flashIcon);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static GalleroSdkFinderCameraViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false only borrows its layout params; the root is attached by
        // addView afterwards, so bind receives the root and not the parent.
        View root = inflater.inflate(R.layout.gallero_sdk_finder_camera_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalleroSdkFinderCameraViewBinding bind(View rootView) {
        // The cast throws ClassCastException if the layout's root is not a FrameLayout.
        return new GalleroSdkFinderCameraViewBinding((FrameLayout) rootView);
    }
}
