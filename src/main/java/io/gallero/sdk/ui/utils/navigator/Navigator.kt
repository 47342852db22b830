package io.gallero.sdk.ui.utils.navigator

/**
 * Takes the events of a screen's presenter and hands each one to whatever handles it.
 */
interface Navigator {
  /**
   * Returns true when the event was handled.
   */
  fun navigate(event: Any): Boolean
}
