/*
 * Builds nodes for NodeNavigator: an equality condition over a list of events, and the action
 * nodes.
 */
package io.gallero.sdk.ui.utils.navigator

object Nodes {

  /**
   * Holds for any event equal to one of [events].
   */
  fun anyOf(events: List<Any>): (Any) -> Boolean = { it in events }

  fun <T> actionNode(condition: (Any) -> Boolean, action: (T, Any) -> Unit): NodeNavigator.NavigationNode<T> =
      NodeNavigator.NavigationNode(condition, action)

  /**
   * An overload for actions that ignore the event, wrapped into the two-argument form.
   */
  fun <T> actionNode(condition: (Any) -> Boolean, action: (T) -> Unit): NodeNavigator.NavigationNode<T> =
      NodeNavigator.NavigationNode(condition) { activity, _ -> action(activity) }
}
