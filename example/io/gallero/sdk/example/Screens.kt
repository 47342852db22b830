/*
 * Holds two helpers shared by the examples: one starts a screen the way a host app would, and the
 * other prints what a screen handed back.
 */
package io.gallero.sdk.example

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import io.gallero.sdk.ui.view.base.EXTRA_CONFIGURATION
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.Serializable

/** Starts [activity] as an app does: an Intent carrying the configuration map. */
fun <T : FragmentActivity> startScreen(activity: Class<T>, configuration: HashMap<String, Serializable>): ActivityController<T> {
  println("start ${activity.simpleName} with $configuration")
  // setup() runs create, start, post-create, resume and visible, so the activity is ready for
  // clicks and frames when it is returned.
  return Robolectric.buildActivity(activity, Intent().putExtra(EXTRA_CONFIGURATION, configuration)).setup()
}

/** Prints what the activity hands back. */
fun printResult(activity: Activity) {
  val shadow = shadowOf(activity)
  val code = when (shadow.resultCode) {
    Activity.RESULT_OK -> "RESULT_OK"
    Activity.RESULT_CANCELED -> "RESULT_CANCELED"
    else -> shadow.resultCode.toString()
  }
  // Only the extra keys print. With no result Intent or no extras, the list prints as null.
  println("finishing: ${activity.isFinishing}, result: $code, data: ${shadow.resultIntent?.extras?.keySet()?.toList()}")
}
