/*
 * Looks up the title, the details view and the clear and submit buttons of a generic document
 * field list under a given root, and keeps them in public fields. Only bind exists, and it takes
 * the root as a plain View with no cast. The caller therefore inflates the layout and may pass any
 * view that contains these ids; an id it lacks leaves its field null.
 */
package io.gallero.sdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.gallero.sdk.R;

public final class GalleroSdkGenericDocumentFieldListViewBinding {

    private final View rootView;
    public final TextView genericDocumentTitle;
    public final View genericDocumentDetails;
    public final Button genericDocumentClearButton;
    public final Button genericDocumentSubmitButton;

    private GalleroSdkGenericDocumentFieldListViewBinding(View rootView) {
        this.rootView = rootView;
        genericDocumentTitle = rootView.findViewById(R.id.genericDocumentTitle);
        genericDocumentDetails = rootView.findViewById(R.id.genericDocumentDetails);
        genericDocumentClearButton = rootView.findViewById(R.id.genericDocumentClearButton);
        genericDocumentSubmitButton = rootView.findViewById(R.id.genericDocumentSubmitButton);
    }

    public View getRoot() {
        return rootView;
    }

    public static GalleroSdkGenericDocumentFieldListViewBinding bind(View rootView) {
        return new GalleroSdkGenericDocumentFieldListViewBinding(rootView);
    }
}
