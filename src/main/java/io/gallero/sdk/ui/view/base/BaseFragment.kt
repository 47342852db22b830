/*
 * Base fragment that hands subclasses the SDK UI Dagger component, cast to the requested type,
 * from a weak cache keyed by the application context.
 */
package io.gallero.sdk.ui.view.base

import android.content.Context
import androidx.fragment.app.Fragment
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import java.util.WeakHashMap

abstract class BaseFragment : Fragment() {

  /**
   * The application's [SDKUIComponent], built on first use and shared by every screen.
   */
  fun <T> getSDKUIComponent(componentClass: Class<T>): T =
      componentClass.cast(sdkUIComponent(requireContext().applicationContext))

  companion object {
    private val components = WeakHashMap<Context, SDKUIComponent>()

    // The lock stops two concurrent first calls from building two components for one context.
    private fun sdkUIComponent(application: Context): SDKUIComponent = synchronized(components) {
      components.getOrPut(application) { DaggerSDKUIComponent.factory().create(application) }
    }
  }
}
