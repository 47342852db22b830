package io.gallero.sdk.ui.utils.navigator

/**
 * A screen that owns the navigator its presenter navigates through.
 */
interface Navigable {
  fun getNavigator(): Navigator
}
