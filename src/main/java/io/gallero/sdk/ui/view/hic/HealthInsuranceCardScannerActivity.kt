package io.gallero.sdk.ui.view.hic

import java.io.Serializable

/** The health insurance card scanner that a host app starts. */
class HealthInsuranceCardScannerActivity : BaseHealthInsuranceCardScannerActivity() {
    override fun newCameraFragment(configuration: Map<String, Serializable>) =
        HealthInsuranceCardCameraFragment.newInstance(configuration)
}
