/*
 * View binding for a layout whose root is itself the health insurance card camera view, so getRoot
 * and hicCameraView return the same object.
 */
package io.gallero.sdk.ui.ehic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.gallero.sdk.ui.ehic.R;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView;

/** Binding of gallero_sdk_fragment_hic_camera: the health insurance card scanner's camera view. */
public final class GalleroSdkFragmentHicCameraBinding {

    private final HealthInsuranceCardCameraView rootView;
    public final HealthInsuranceCardCameraView hicCameraView;

    private GalleroSdkFragmentHicCameraBinding(HealthInsuranceCardCameraView rootView) {
        this.rootView = rootView;
        // The root is the camera view, so the field points at rootView instead of being found by
        // id.
        this.hicCameraView = rootView;
    }

    public HealthInsuranceCardCameraView getRoot() {
        return rootView;
    }

    public static GalleroSdkFragmentHicCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so that the inflated root, not the parent, is
        // returned; attaching is done by hand below.
        View root = inflater.inflate(R.layout.gallero_sdk_fragment_hic_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalleroSdkFragmentHicCameraBinding bind(View rootView) {
        // Throws ClassCastException if the view is not a HealthInsuranceCardCameraView.
        return new GalleroSdkFragmentHicCameraBinding((HealthInsuranceCardCameraView) rootView);
    }
}
