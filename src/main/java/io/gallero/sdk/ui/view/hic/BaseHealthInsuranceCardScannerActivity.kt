package io.gallero.sdk.ui.view.hic

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.gallero.sdk.ui.view.base.screenConfiguration
import java.io.Serializable

/**
 * The health insurance card scanner screen: shows the camera fragment with the configuration of
 * its Intent. It ends with RESULT_OK and the card under "extractedFields", or RESULT_CANCELED.
 */
abstract class BaseHealthInsuranceCardScannerActivity : FragmentActivity() {

    val cameraFragment: BaseHealthInsuranceCardCameraFragment?
        get() = supportFragmentManager.findFragmentByTag(BaseHealthInsuranceCardCameraFragment.TAG) as? BaseHealthInsuranceCardCameraFragment

    protected abstract fun newCameraFragment(configuration: Map<String, Serializable>): BaseHealthInsuranceCardCameraFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, newCameraFragment(intent.screenConfiguration()), BaseHealthInsuranceCardCameraFragment.TAG)
                .commitNow()
        }
    }

    @Deprecated("Still the back key's entry point on the fragment version in use")
    override fun onBackPressed() {
        cameraFragment?.let { it.healthInsuranceCardCameraPresenter.onCancelClicked() } ?: super.onBackPressed()
    }
}
