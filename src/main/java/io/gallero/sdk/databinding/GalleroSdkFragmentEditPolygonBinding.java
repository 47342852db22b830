/*
 * Wraps a FrameLayout that serves both as the root and as backgroundView, so no child is looked
 * up. Only bind is offered, which means the layout must be inflated elsewhere and its root passed
 * in.
 */
package io.gallero.sdk.databinding;

import android.view.View;
import android.widget.FrameLayout;

/** Binding of gallero_sdk_fragment_edit_polygon. */
public final class GalleroSdkFragmentEditPolygonBinding {

    private final FrameLayout rootView;
    public final FrameLayout backgroundView;

    private GalleroSdkFragmentEditPolygonBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.backgroundView = rootView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static GalleroSdkFragmentEditPolygonBinding bind(View rootView) {
        return new GalleroSdkFragmentEditPolygonBinding((FrameLayout) rootView);
    }
}
