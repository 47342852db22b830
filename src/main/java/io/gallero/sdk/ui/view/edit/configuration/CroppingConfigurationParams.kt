/*
 * Names each setting the cropping screen takes, in a fixed declaration order that values()
 * returns; each constant carries a key derived from its name.
 */
package io.gallero.sdk.ui.view.edit.configuration

import io.gallero.sdk.ui.view.base.configuration.configurationKey

/** The cropping screen's settings, applied in this order. */
enum class CroppingConfigurationParams {
    ORIENTATION_LOCK_MODE,
    PAGE,
    POLYGON_COLOR,
    POLYGON_COLOR_MAGNETIC,
    POLYGON_LINE_WIDTH,
    TOP_BAR_BACKGROUND_COLOR,
    TOP_BAR_BUTTONS_COLOR,
    BOTTOM_BAR_BACKGROUND_COLOR,
    BOTTOM_BAR_BUTTONS_COLOR,
    BACKGROUND_COLOR,
    CANCEL_BUTTON_TITLE,
    ROTATE_BUTTON_TITLE,
    ROTATE_BUTTON_HIDDEN,
    DETECT_RESET_BUTTON_HIDDEN,
    RESET_BUTTON_TITLE,
    DETECT_BUTTON_TITLE,
    DONE_BUTTON_TITLE,
    HINT_TITLE,
    HINT_TITLE_COLOR,
    USE_BUTTONS_ALL_CAPS,
    ACCESSIBILITY_CONFIGURATION;

    /**
     * Derived once per constant, when the enum class is initialised.
     */
    val key: String = configurationKey(name)
}
