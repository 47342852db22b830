/*
 * Builds the ID card scanner screen. The camera view fills a frame layout, and the field list is
 * pinned to its bottom. The camera presenter forwards scanned cards to the list presenter. Every
 * configuration param is applied to both presenters and both views before the camera starts. The
 * list presenter is resumed and paused here, next to the base activity's own lifecycle.
 */
package io.gallero.sdk.ui.view.idcard

import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import io.gallero.sdk.ui.idcard.R
import io.gallero.sdk.ui.view.base.CameraScreenActivity
import io.gallero.sdk.ui.view.base.screenConfiguration
import io.gallero.sdk.ui.view.idcard.configuration.IdCardConfigurationHelper
import io.gallero.sdk.ui.view.idcard.configuration.IdCardScannerConfigurationParams
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListPresenter
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListView
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

/** The result Intent's extra: the scanned fields, an `ArrayList<IdScanResult.Field>`. */
const val EXTRA_ID_CARD_FIELDS = "io.gallero.sdk.ui.ID_CARD_FIELDS"

/**
 * The ID card scanner screen: the camera, with the scanned fields in a bottom sheet. It ends with
 * RESULT_OK and the fields (EXTRA_ID_CARD_FIELDS), or RESULT_CANCELED.
 */
class IdCardScannerActivity : CameraScreenActivity() {

    lateinit var cameraView: IdCardCameraView
    lateinit var fieldListView: IdCardFieldListView
    lateinit var cameraPresenter: IdCardCameraPresenter
    lateinit var fieldListPresenter: IdCardFieldListPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and before any view is built, so the views
        // created below resolve its attributes.
        setTheme(R.style.GalleroSdkDetailsTheme)
        super.onCreate(savedInstanceState)
        cameraView = IdCardCameraView(this)
        fieldListView = IdCardFieldListView(this)
        setContentView(FrameLayout(this).apply {
            addView(cameraView)
            // Added second, so it draws above the camera. It spans the full width with its own
            // height at the bottom edge.
            addView(fieldListView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        })
        // Created first because the camera presenter takes it and forwards each scanned card to
        // it.
        fieldListPresenter = IdCardFieldListPresenter(screenNavigator)
        cameraPresenter = IdCardCameraPresenter(screenNavigator, CheckCameraPermissionUseCase(this), fieldListPresenter)
        val helper = IdCardConfigurationHelper()
        helper.setConfiguration(intent.screenConfiguration())
        for (param in IdCardScannerConfigurationParams.values()) {
            // The helper gets both presenters and both views, so a param may target either side of
            // the screen.
            helper.applyConfigurationValue(param, cameraPresenter, fieldListPresenter, cameraView, fieldListView, this)
        }
        runCamera(cameraView, cameraPresenter)
    }

    override fun onResume() {
        // Re-attaches the view and redraws the fields, which stay in the presenter across pauses.
        fieldListPresenter.resume(fieldListView)
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Detached, the presenter still collects scanned cards but draws them only on the next
        // resume.
        fieldListPresenter.pause()
    }
}
