/*
 * Lists the setting names of the NFC passport reader screen; each constant carries a key built by
 * configurationKey from its own name.
 */
package io.gallero.sdk.ui.view.nfc.configuration

import io.gallero.sdk.ui.view.base.configuration.configurationKey

/**
 * The NFC passport reader's settings, applied in this order. PASSPORT_PHOTO_SAVE_CALLBACK names
 * the PassportPhotoSaveCallback class that receives the passport photo.
 */
enum class NfcPassportConfigurationParams {
    FLASH_ENABLED,
    SUCCESS_BEEP_ENABLED,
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
    FINDER_TEXT_HINT,
    ENABLE_CAMERA_EXPLANATION_TEXT,
    ENABLE_CAMERA_BUTTON_TITLE,
    SCAN_PASSPORT_TITLE,
    HOLD_OVER_THE_CHIP_TITLE,
    DOWNLOADING_DATA_TITLE,
    DOWNLOAD_ERROR_TITLE,
    AUTH_ERROR_TITLE,
    CHIP_DISABLED_ERROR_TITLE,
    NO_CHIP_ERROR_TITLE,
    RETRY_BUTTON_TITLE,
    PROGRESS_BAR_COLOR,
    SHOULD_SAVE_PHOTO_IMAGE_IN_STORAGE,
    USE_BUTTONS_ALL_CAPS,
    PASSPORT_PHOTO_SAVE_CALLBACK;

    /**
     * Computed once per constant from its name, so renaming a constant changes its key.
     */
    val key: String = configurationKey(name)
}
