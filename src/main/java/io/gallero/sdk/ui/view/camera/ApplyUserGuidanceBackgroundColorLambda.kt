/*
 * Ignores its argument and recolours the hint view's GradientDrawable background with the Int
 * colour stored under params.key in the fragment's cameraConfiguration.
 */
package io.gallero.sdk.ui.view.camera

import android.graphics.drawable.GradientDrawable
import io.gallero.sdk.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.databinding.GalleroSdkFragmentCameraBinding
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

class ApplyUserGuidanceBackgroundColorLambda(
    val binding: GalleroSdkCameraViewBinding,
    val params: DocumentScannerConfigurationParams,
    val fragment: CameraFragment,
    val cameraBinding: GalleroSdkFragmentCameraBinding
) : Function1<Any, Unit> {
    override fun invoke(color: Any) {
        (binding.hint.background as GradientDrawable).let { drawable ->
            val bgColor = fragment.cameraConfiguration[params.key] as Int
            // Two equal colour stops make the gradient a single flat colour; mutate() gives this
            // view its own drawable state so other users of the same background keep theirs.
            val colors = intArrayOf(bgColor, bgColor)
            (drawable.mutate() as GradientDrawable).colors = colors
        }
    }

}
