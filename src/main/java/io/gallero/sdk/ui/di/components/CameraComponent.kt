/*
 * Dagger component that injects CameraFragment, taking what SDKUIComponent exposes plus the
 * bindings of NavigatorModule.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.view.camera.CameraFragment

@Component(dependencies = [SDKUIComponent::class], modules = [NavigatorModule::class])
interface CameraComponent {
  fun inject(fragment: CameraFragment)
}
