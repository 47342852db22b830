package io.gallero.sdk.ui.view.licenseplate.configuration

/**
 * The licence plate scanner's settings, applied by the activity in this order.
 */
enum class LicensePlateScannerConfigurationParams {
    FLASH_ENABLED,
    ORIENTATION_LOCK_MODE,
    CAMERA_MODULE,
    TOP_BAR_BACKGROUND_COLOR,
    TOP_BAR_BUTTONS_COLOR,
    TOP_BAR_BUTTONS_INACTIVE_COLOR,
    CAMERA_OVERLAY_COLOR,
    FINDER_LINE_COLOR,
    FINDER_LINE_WIDTH,
    CANCEL_BUTTON_TITLE,
    ENABLE_CAMERA_EXPLANATION_TEXT,
    ENABLE_CAMERA_BUTTON_TITLE,
    MIN_EQUAL_FRAMES_RESULTS_COUNT,
    MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES,
    USE_BUTTONS_ALL_CAPS,
    CONFIRMATION_DIALOG_TITLE,
    CONFIRMATION_DIALOG_MESSAGE,
    CONFIRMATION_DIALOG_CONFIRM_BUTTON_TITLE,
    CONFIRMATION_DIALOG_RETRY_BUTTON_TITLE,
    CONFIRMATION_DIALOG_ACCENT_COLOR,
    CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED,
    CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED_TEXT_COLOR,
    FINDER_TEXT_HINT,
    FINDER_TEXT_HINT_COLOR,
    SCAN_STRATEGY,
    SIGNIFICANT_SHAKE_DELAY;

    /** The configuration map's key: the entry's name in lowerCamelCase. */
    val key: String = name.lowercase().split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
        .replaceFirstChar(Char::lowercaseChar)
}
