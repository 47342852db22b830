/*
 * Finds the clear and submit buttons under a root the caller already has and keeps them in public
 * fields. bind accepts any View without a cast, and a button whose id is absent stays null.
 */
package io.gallero.sdk.databinding;

import android.view.View;
import android.widget.Button;

import io.gallero.sdk.R;

/** Binding of gallero_sdk_id_card_field_list_view (merged into the ID card field list view). */
public final class GalleroSdkIdCardFieldListViewBinding {

    private final View rootView;
    public final Button idCardClearButton;
    public final Button idCardSubmitButton;

    private GalleroSdkIdCardFieldListViewBinding(View rootView) {
        this.rootView = rootView;
        this.idCardClearButton = rootView.findViewById(R.id.idCardClearButton);
        this.idCardSubmitButton = rootView.findViewById(R.id.idCardSubmitButton);
    }

    public View getRoot() {
        return rootView;
    }

    public static GalleroSdkIdCardFieldListViewBinding bind(View rootView) {
        return new GalleroSdkIdCardFieldListViewBinding(rootView);
    }
}
