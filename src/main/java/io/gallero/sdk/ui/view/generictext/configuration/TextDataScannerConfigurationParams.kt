package io.gallero.sdk.ui.view.generictext.configuration

/**
 * The text data scanner's settings.
 */
enum class TextDataScannerConfigurationParams {
    FLASH_ENABLED,
    ORIENTATION_LOCK_MODE,
    CAMERA_MODULE,
    TOP_BAR_BACKGROUND_COLOR,
    TOP_BAR_BUTTONS_COLOR,
    TOP_BAR_BUTTONS_INACTIVE_COLOR,
    CAMERA_OVERLAY_COLOR,
    FINDER_LINE_COLOR,
    FINDER_TEXT_HINT_COLOR,
    FINDER_LINE_WIDTH,
    CANCEL_BUTTON_TITLE,
    ENABLE_CAMERA_EXPLANATION_TEXT,
    ENABLE_CAMERA_BUTTON_TITLE,
    WORDBOX_HIGHLIGHT_COLOR,
    WORDBOX_HIGHLIGHT_ENABLED,
    MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT,
    MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES,
    SUPPORTED_LANGUAGES,
    OCR_RESOLUTION_LIMIT,
    USE_BUTTONS_ALL_CAPS;

    /** The configuration map's key: the entry's name in lowerCamelCase. */
    val key: String = name.lowercase().split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
            .replaceFirstChar(Char::lowercaseChar)
}
