package io.gallero.sdk.ui.view.barcode.configuration

/**
 * The barcode scanner's settings. BarcodeScannerActivity applies them in this order.
 */
enum class BarcodeScannerConfigurationParams {
    BARCODE_FORMATS_FILTER,
    ACCEPTED_DOCUMENT_FORMATS,
    BARCODE_IMAGE_GENERATION_TYPE,
    ENGINE_MODE,
    DELAY_AFTER_FOCUS_COMPLETE_MS,
    FLASH_ENABLED,
    SUCCESS_BEEP_ENABLED,
    ORIENTATION_LOCK_MODE,
    CAMERA_MODULE,
    CAMERA_ZOOM_FACTOR,
    CAMERA_ZOOM_RANGE,
    TOP_BAR_BACKGROUND_COLOR,
    TOP_BAR_BUTTONS_COLOR,
    TOP_BAR_BUTTONS_INACTIVE_COLOR,
    CAMERA_OVERLAY_COLOR,
    FINDER_LINE_COLOR,
    FINDER_TEXT_HINT_COLOR,
    FINDER_ASPECT_RATIO,
    FINDER_LINE_WIDTH,
    CANCEL_BUTTON_TITLE,
    FINDER_TEXT_HINT,
    ENABLE_CAMERA_EXPLANATION_TEXT,
    ENABLE_CAMERA_BUTTON_TITLE,
    USE_BUTTONS_ALL_CAPS,
    AUTO_CANCEL_TIMEOUT,
    MINIMUM_TEXT_LENGTH,
    MAXIMUM_TEXT_LENGTH,
    MINIMUM_1D_QUIET_ZONE_SIZE,
    GS1_DECODING_ENABLED,
    MSI_PLESSEY_CHECKSUM_ALGORITHMS;

    /** The configuration map's key: the entry's name in lowerCamelCase. */
    val key: String = name.lowercase().split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
        .replaceFirstChar(Char::lowercaseChar)
}
