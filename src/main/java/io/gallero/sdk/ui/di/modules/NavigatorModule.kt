package io.gallero.sdk.ui.di.modules

import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.Navigator

/**
 * Hands the screen's own navigator to its presenter.
 */
@Module
class NavigatorModule(private val navigable: Navigable) {
  @Provides
  fun navigator(): Navigator = navigable.getNavigator()
}
