package io.gallero.sdk.ui.view.base.configuration

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View

enum class CameraOrientationMode(private val requestedOrientation: Int) {
  PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
  LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
  NONE(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

  /**
   * Locks the activity that shows [view] to this orientation; NONE lets it turn again.
   */
  fun lock(view: View) {
    (view.context as? Activity)?.requestedOrientation = requestedOrientation
  }
}
