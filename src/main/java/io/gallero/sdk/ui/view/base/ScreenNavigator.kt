package io.gallero.sdk.ui.view.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import io.gallero.sdk.ui.utils.navigator.NodeNavigator
import io.gallero.sdk.ui.utils.navigator.Nodes

/**
 * The navigator of a screen whose activity shows its camera view itself: a result Intent ends it
 * with RESULT_OK, cancel with RESULT_CANCELED; the permission events ask for the camera or open the
 * app's settings. The answer comes back to the activity's onRequestPermissionsResult.
 */
class ScreenNavigator : NodeNavigator<FragmentActivity>(
    listOf(
        Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_CANCEL_SNAPPING"))) { activity, _ ->
          activity.setResult(Activity.RESULT_CANCELED)
          activity.finish()
        },
        Nodes.actionNode({ event -> event is Intent }) { activity, event ->
          activity.setResult(Activity.RESULT_OK, event as Intent)
          activity.finish()
        },
        Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_CAMERA_PERMISSION_SETTINGS"))) { activity, _ ->
          activity.startActivity(
              Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
          )
        },
        Nodes.actionNode(Nodes.anyOf(listOf("NAVIGATE_REQUEST_CAMERA_PERMISSION"))) { activity, _ ->
          ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
        }
    )
) {
  companion object {
    const val PERMISSIONS_REQUEST_CAMERA = 2728

    /** Whether a permission answer for [requestCode] grants the camera. */
    fun cameraGranted(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean =
        requestCode == PERMISSIONS_REQUEST_CAMERA &&
            permissions.indices.any { permissions[it] == Manifest.permission.CAMERA && grantResults.getOrNull(it) == PackageManager.PERMISSION_GRANTED }
  }
}
