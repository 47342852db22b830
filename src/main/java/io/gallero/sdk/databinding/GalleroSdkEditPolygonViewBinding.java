/*
 * Looks up each view of the gallero_sdk_edit_polygon_view layout once by id and keeps it in a
 * public field, so callers reach the two bars, the buttons, the image, the progress bar and the
 * hint without doing their own lookups. An instance comes from inflate, which builds the layout
 * and hands its root to bind, or from bind on a root that already exists; both end in the private
 * constructor, which does every lookup.
 */
package io.gallero.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.gallero.sdk.R;
import io.gallero.sdk.ui.view.edit.EditPolygonImageView;

/** Binding of gallero_sdk_edit_polygon_view. */
public final class GalleroSdkEditPolygonViewBinding {

    private final LinearLayout rootView;
    public final LinearLayout topBar;
    public final TextView cancel;
    public final TextView done;
    public final EditPolygonImageView image;
    public final ProgressBar progress;
    public final TextView hintTextView;
    public final LinearLayout bottomBar;
    public final TextView rotate;
    public final TextView detect;
    public final TextView reset;

    private GalleroSdkEditPolygonViewBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the root and all its descendants, and an id the layout lacks leaves
        // its field null instead of failing here.
        this.topBar = rootView.findViewById(R.id.topBar);
        this.cancel = rootView.findViewById(R.id.cancel);
        this.done = rootView.findViewById(R.id.done);
        this.image = rootView.findViewById(R.id.image);
        this.progress = rootView.findViewById(R.id.progress);
        this.hintTextView = rootView.findViewById(R.id.hintTextView);
        this.bottomBar = rootView.findViewById(R.id.bottomBar);
        this.rotate = rootView.findViewById(R.id.rotate);
        this.detect = rootView.findViewById(R.id.detect);
        this.reset = rootView.findViewById(R.id.reset);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static GalleroSdkEditPolygonViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching lets the parent supply layout params for
        // the root. addView then attaches it, so bind always gets the layout's own root; inflating
        // with true would return the parent instead.
        View root = inflater.inflate(R.layout.gallero_sdk_edit_polygon_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GalleroSdkEditPolygonViewBinding bind(View rootView) {
        return new GalleroSdkEditPolygonViewBinding((LinearLayout) rootView);
    }
}
