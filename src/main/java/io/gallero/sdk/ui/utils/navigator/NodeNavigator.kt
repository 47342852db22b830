package io.gallero.sdk.ui.utils.navigator

import androidx.fragment.app.FragmentActivity

/**
 * Runs the first node whose condition holds for an event, on the activity bound at that moment.
 */
open class NodeNavigator<T : FragmentActivity>(private val nodes: List<NavigationNode<T>>) : Navigator {

  private var activity: T? = null

  @Suppress("UNCHECKED_CAST")
  fun bind(activity: FragmentActivity) {
    this.activity = activity as T
  }

  fun unbind() {
    activity = null
  }

  /**
   * Returns false while no activity is bound or when no node takes the event.
   */
  override fun navigate(event: Any): Boolean {
    val bound = activity ?: return false
    val node = nodes.firstOrNull { it.condition(event) } ?: return false
    node.action(bound, event)
    return true
  }

  class NavigationNode<T>(val condition: (Any) -> Boolean, val action: (T, Any) -> Unit)
}
