package io.gallero.sdk.ui.view.barcode.configuration

/**
 * Which image each scanned barcode carries: none, the preview frame it was found in, or the
 * picture the camera takes once it is found.
 */
enum class BarcodeImageGenerationType {
    NONE,
    VIDEO_FRAME,
    CAPTURED_IMAGE
}
