package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.databinding.GalleroSdkEditPolygonViewBinding

/** The cropping screen: the polygon editor between the top bar and the bottom bar. */
class EditPolygonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val binding: GalleroSdkEditPolygonViewBinding =
        GalleroSdkEditPolygonViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun showProgress(running: Boolean) {
        binding.progress.visibility = if (running) View.VISIBLE else View.GONE
    }

    /** Reset shows while the detected polygon is shown, detect otherwise; disabled ones stay hidden. */
    fun showDetected(detected: Boolean) {
        if (binding.detect.isEnabled) binding.detect.visibility = if (detected) View.GONE else View.VISIBLE
        if (binding.reset.isEnabled) binding.reset.visibility = if (detected) View.VISIBLE else View.GONE
    }
}
