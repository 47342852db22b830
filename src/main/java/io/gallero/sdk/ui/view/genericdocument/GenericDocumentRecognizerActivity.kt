/*
 * Builds the generic document screen in code: a camera view with the field list view overlaid
 * along the bottom, wired through two presenters. The camera presenter feeds recognized documents
 * to the field list presenter. Configuration from the intent is applied to all of them before the
 * list is attached and the camera started.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.view.base.CameraScreenActivity
import io.gallero.sdk.ui.view.base.screenConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentConfigurationHelper
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfigurationParams
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListPresenter
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

/** The result's extra: the fields, an `ArrayList<io.gallero.genericdocument.entity.Field>`. */
const val EXTRA_GENERIC_DOCUMENT_FIELDS = "io.gallero.sdk.ui.GENERIC_DOCUMENT_FIELDS"

/** The generic document recognizer: the camera, with the scanned fields in a bottom sheet. */
class GenericDocumentRecognizerActivity : CameraScreenActivity() {

    lateinit var cameraView: GenericDocumentCameraView
    lateinit var fieldListView: GenericDocumentFieldListView
    /**
     * Created with the activity, before onCreate.
     */
    private val fieldListPresenter = GenericDocumentFieldListPresenter(screenNavigator)
    private lateinit var cameraPresenter: GenericDocumentCameraPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and before any view is built, so the views are
        // created with it.
        setTheme(R.style.GalleroSdkDetailsTheme)
        super.onCreate(savedInstanceState)
        cameraView = GenericDocumentCameraView(this)
        fieldListView = GenericDocumentFieldListView(this)
        setContentView(FrameLayout(this).apply {
            addView(cameraView)
            // Added second, so the list is drawn over the camera; it spans the width and is only
            // as tall as its content.
            addView(fieldListView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        })
        cameraPresenter = GenericDocumentCameraPresenter(screenNavigator, CheckCameraPermissionUseCase(this), fieldListPresenter)
        val helper = GenericDocumentConfigurationHelper()
        helper.setConfiguration(intent.screenConfiguration())
        // Every parameter is applied, in the enum's declaration order.
        for (param in GenericDocumentRecognizerConfigurationParams.values()) {
            helper.applyConfigurationValue(param, cameraPresenter, fieldListPresenter, cameraView, fieldListView, this)
        }
        fieldListPresenter.attach(fieldListView)
        runCamera(cameraView, cameraPresenter)
    }
}
