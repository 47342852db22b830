package io.gallero.sdk.ui.di.components

import android.content.Context
import dagger.BindsInstance
import dagger.Component

/**
 * The application-wide component: what every screen's component takes from the application.
 */
@Component
interface SDKUIComponent {

  fun context(): Context

  @Component.Factory
  interface Factory {
    fun create(@BindsInstance context: Context): SDKUIComponent
  }
}
