/*
 * Builds the hint's background as a filled rounded rectangle. The corner radius and colour come
 * from the fragment's configuration map when their keys are present, and from SDK resources
 * otherwise. Each call replaces the hint's background with a new drawable.
 */
package io.gallero.sdk.ui.view.workflow

import android.graphics.drawable.GradientDrawable

import androidx.core.content.ContextCompat

import io.gallero.sdk.R
import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding
import io.gallero.sdk.ui.view.workflow.configuration.WorkflowScannerConfigurationParams

class HintBackgroundSetter(val binding: GalleroSdkWorkflowCameraViewBinding, val fragment: WorkflowCameraFragment) : Function1<Any, Unit> {
    override fun invoke(receiver: Any) {
        // Configured values take precedence over the SDK's default resources
        val hintCornerRadiusParamKey = WorkflowScannerConfigurationParams.HINT_CORNER_RADIUS.key
        // Both branches give raw pixels, so a configured Int of 12 yields a 12px corner, the same
        // unit that getDimensionPixelSize returns.
        val cornerRadius = if (fragment.cameraConfiguration.containsKey(hintCornerRadiusParamKey)) {
            fragment.cameraConfiguration[hintCornerRadiusParamKey] as Int
        } else {
            // Both fallbacks need the fragment attached to a context, because the !! throws
            // otherwise.
            fragment.context!!.resources.getDimensionPixelSize(R.dimen.default_hint_corner_radius)
        }

        val hintBackgroundColorParamKey = WorkflowScannerConfigurationParams.HINT_BACKGROUND_COLOR.key
        val hintBackgroundColor = if (fragment.cameraConfiguration.containsKey(hintBackgroundColorParamKey)) {
            fragment.cameraConfiguration[hintBackgroundColorParamKey] as Int
        } else {
            ContextCompat.getColor(fragment.context!!, R.color.gallero_sdk_workflow_camera_hint_bg)
        }

        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = cornerRadius.toFloat()
        shape.setColor(hintBackgroundColor)

        binding.hint.background = shape
    }
}
