/*
 * Dagger component that injects EditPolygonFragment from SDKUIComponent's exposed bindings and
 * NavigatorModule.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.view.edit.EditPolygonFragment

@Component(dependencies = [SDKUIComponent::class], modules = [NavigatorModule::class])
interface EditPolygonComponent {
  fun inject(fragment: EditPolygonFragment)
}
