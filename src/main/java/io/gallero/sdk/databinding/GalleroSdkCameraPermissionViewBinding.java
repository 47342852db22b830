/*
 * Gives typed access to the camera permission layout: the root LinearLayout, also exposed as
 * cameraPermissionView, and the icon, description and enable button inside it. inflate builds the
 * layout unattached and adds it to parent only on request. It then hands the root to bind, which
 * casts it and resolves the children by id.
 */
package io.gallero.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.gallero.sdk.R;

/** Binding of gallero_sdk_camera_permission_view: the screen shown while the camera is refused. */
public final class GalleroSdkCameraPermissionViewBinding {

    private final LinearLayout rootView;
    public final LinearLayout cameraPermissionView;
    public final ImageView cameraPermissionIcon;
    public final TextView cameraPermissionDescription;
    public final Button enableCameraBtn;

    private GalleroSdkCameraPermissionViewBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Both fields hold the same object, so changing the visibility of cameraPermissionView
        // changes that of the whole layout.
        this.cameraPermissionView = rootView;
        // A missing id leaves its field null, and nothing here checks for that.
        this.cameraPermissionIcon = rootView.findViewById(R.id.cameraPermissionIcon);
        this.cameraPermissionDescription = rootView.findViewById(R.id.cameraPermissionDescription);
        this.enableCameraBtn = rootView.findViewById(R.id.enableCameraBtn);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static GalleroSdkCameraPermissionViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than parent, and
        // that root is what bind casts; parent still supplies the layout parameters.
        View root = inflater.inflate(R.layout.gallero_sdk_camera_permission_view, parent, false);
        if (attachToParent) {
            // addView throws if parent is null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalleroSdkCameraPermissionViewBinding bind(View rootView) {
        // Throws ClassCastException if the view is not a LinearLayout.
        return new GalleroSdkCameraPermissionViewBinding((LinearLayout) rootView);
    }
}
