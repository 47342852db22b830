/*
 * Lists the health insurance card scanner's settings, one entry per setting. Each entry's key into
 * the configuration map is derived from its name.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.ui.view.base.configuration.configurationKey

/**
 * The health insurance card scanner's settings, applied in this order.
 */
enum class HealthInsuranceCardScannerConfigurationParams {
    VALIDATION_TYPE,
    FLASH_ENABLED,
    ORIENTATION_LOCK_MODE,
    CAMERA_MODULE,
    TOP_BAR_BACKGROUND_COLOR,
    TOP_BAR_BUTTONS_COLOR,
    CAMERA_OVERLAY_COLOR,
    FINDER_LINE_COLOR,
    FINDER_TEXT_HINT_COLOR,
    DETECTION_STATUS_FAILED_DETECTION_TEXT,
    DETECTION_STATUS_FAILED_VALIDATION_TEXT,
    DETECTION_STATUS_SUCCESS_TEXT,
    FINDER_LINE_WIDTH,
    CANCEL_BUTTON_TITLE,
    FINDER_TEXT_HINT,
    ENABLE_CAMERA_EXPLANATION_TEXT,
    ENABLE_CAMERA_BUTTON_TITLE,
    USE_BUTTONS_ALL_CAPS;

    /**
     * The key comes from the entry's name, so renaming an entry changes which configuration value
     * it reads.
     */
    fun getKey(): String = configurationKey(name)
}
