/*
 * Concrete health insurance card camera fragment. newInstance packs the configuration into the
 * fragment's arguments, and onCreate injects dependencies before the base fragment runs.
 */
package io.gallero.sdk.ui.view.hic

import android.os.Bundle
import io.gallero.sdk.ui.di.components.DaggerHealthInsuranceCardComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.NavigatorModule
import java.io.Serializable

/** The health insurance card scanner's camera: injects what the base fragment uses. */
class HealthInsuranceCardCameraFragment : BaseHealthInsuranceCardCameraFragment() {

    companion object {
        /**
         * Each entry is put into a nested bundle under CUSTOM_CONFIGURATION. Because it lives in
         * the fragment arguments, the configuration is still there when the system recreates the
         * fragment.
         */
        fun newInstance(configuration: Map<String, Serializable>) = HealthInsuranceCardCameraFragment().apply {
            val custom = Bundle()
            configuration.forEach { custom.putSerializable(it.key, it.value) }
            arguments = Bundle().apply { putBundle(CUSTOM_CONFIGURATION, custom) }
        }
    }

    /**
     * Injection runs before super.onCreate, so the injected members are already set when the base
     * onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerHealthInsuranceCardComponent.builder()
            .sDKUIComponent(getSDKUIComponent(SDKUIComponent::class.java))
            .navigatorModule(NavigatorModule(this))
            .build()
            .inject(this)
        super.onCreate(savedInstanceState)
    }
}
