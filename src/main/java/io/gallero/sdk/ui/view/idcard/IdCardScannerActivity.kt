package io.gallero.sdk.ui.view.idcard

import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import io.gallero.sdk.ui.idcard.R
import io.gallero.sdk.ui.view.base.ScreenNavigator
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
class IdCardScannerActivity : FragmentActivity() {

    private val navigator = ScreenNavigator()
    lateinit var cameraView: IdCardCameraView
    lateinit var fieldListView: IdCardFieldListView
    lateinit var cameraPresenter: IdCardCameraPresenter
    lateinit var fieldListPresenter: IdCardFieldListPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.GalleroSdkDetailsTheme)
        super.onCreate(savedInstanceState)
        cameraView = IdCardCameraView(this)
        fieldListView = IdCardFieldListView(this)
        setContentView(FrameLayout(this).apply {
            addView(cameraView)
            addView(fieldListView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        })
        fieldListPresenter = IdCardFieldListPresenter(navigator)
        cameraPresenter = IdCardCameraPresenter(navigator, CheckCameraPermissionUseCase(this), fieldListPresenter)
        val helper = IdCardConfigurationHelper()
        helper.setConfiguration(intent.screenConfiguration())
        for (param in IdCardScannerConfigurationParams.values()) {
            helper.applyConfigurationValue(param, cameraPresenter, fieldListPresenter, cameraView, fieldListView, this)
        }
    }

    override fun onResume() {
        super.onResume()
        navigator.bind(this)
        fieldListPresenter.resume(fieldListView)
        cameraPresenter.resume(cameraView)
    }

    override fun onPause() {
        cameraPresenter.pause()
        fieldListPresenter.pause()
        navigator.unbind()
        super.onPause()
    }

    @Deprecated("Still the permission answer's entry point on the fragment version in use")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (ScreenNavigator.cameraGranted(requestCode, permissions, grantResults)) {
            cameraPresenter.cameraPermissionGranted()
        } else {
            cameraPresenter.cameraPermissionDenied()
        }
    }
}
