/*
 * Dagger component that injects the workflow camera fragment, taking shared bindings from
 * SDKUIComponent and adding the navigator and workflow scanner providers.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.di.modules.WorkflowModule
import io.gallero.sdk.ui.view.workflow.WorkflowCameraFragment

@Component(dependencies = [SDKUIComponent::class], modules = [NavigatorModule::class, WorkflowModule::class])
interface WorkflowCameraComponent {
  fun inject(fragment: WorkflowCameraFragment)
}
