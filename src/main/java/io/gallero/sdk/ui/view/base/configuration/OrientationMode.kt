package io.gallero.sdk.ui.view.base.configuration

/** The orientation a non-camera screen is locked to; NONE leaves it free. */
enum class OrientationMode {
  PORTRAIT,
  LANDSCAPE,
  NONE
}
