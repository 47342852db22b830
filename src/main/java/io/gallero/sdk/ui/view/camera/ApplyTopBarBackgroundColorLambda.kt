/*
 * Applies one configured Int colour to the activity's status bar and to the camera view's top
 * toolbar, and switches to dark status-bar icons when that colour is light.
 */
package io.gallero.sdk.ui.view.camera

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyTopBarBackgroundColorLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
    override fun invoke(color: Any) {
        val bgColor = fragment.cameraConfiguration[params.key] as Int
        // The activity, and with it the window, is null while the fragment is detached; the later
        // window calls are then skipped, but the toolbar is still coloured.
        val window: Window? = fragment.activity?.window
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.statusBarColor = bgColor
        // calculateLuminance returns 0.0 for black up to 1.0 for white: white (0xFFFFFFFF) gives
        // 1.0 and requests dark icons, while black gives 0.0 and leaves the flags as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(bgColor) > 0.5) {
            window?.decorView?.let {
                // Assigning the flag replaces every other system UI visibility flag set on the
                // decor view.
                it.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
        binding.cameraTopToolbar.setBackgroundColor(bgColor)
    }

}
