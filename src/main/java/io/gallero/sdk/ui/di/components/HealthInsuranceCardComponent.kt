/*
 * Dagger component that injects HealthInsuranceCardCameraFragment, combining SDKUIComponent's
 * exposed bindings with those of NavigatorModule.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraFragment

@Component(dependencies = [SDKUIComponent::class], modules = [NavigatorModule::class])
interface HealthInsuranceCardComponent {
  fun inject(fragment: HealthInsuranceCardCameraFragment)
}
