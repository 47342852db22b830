/*
 * Wraps the camera fragment's layout, a FrameLayout root holding one DocumentCameraView that is
 * looked up by id once. inflate builds the layout and passes its root to bind, which runs that
 * lookup.
 */
package io.gallero.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.gallero.sdk.R;
import io.gallero.sdk.ui.view.camera.DocumentCameraView;

/** Binding of gallero_sdk_fragment_camera. */
public final class GalleroSdkFragmentCameraBinding {

    private final FrameLayout rootView;
    public final DocumentCameraView cameraView;

    private GalleroSdkFragmentCameraBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.cameraView = rootView.findViewById(R.id.cameraView);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static GalleroSdkFragmentCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only lends its layout params here; addView attaches the root afterwards,
        // because inflating with true would return the parent rather than the root.
        View root = inflater.inflate(R.layout.gallero_sdk_fragment_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalleroSdkFragmentCameraBinding bind(View rootView) {
        return new GalleroSdkFragmentCameraBinding((FrameLayout) rootView);
    }
}
