package io.gallero.sdk.ui.view.licenseplate

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.databinding.GalleroSdkFinderCameraViewBinding
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.licenseplate.LicensePlateScannerResult
import io.gallero.sdk.ui.camera.FinderAspectRatio
import io.gallero.sdk.ui.camera.FinderCameraView
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig
import kotlin.math.abs

/**
 * The licence plate scanner's camera. It hands the preview frames to [licensePlateScanner] and
 * tells its listeners of a scanned plate. After a frame that differs sharply from the one before
 * it (a shake), frames wait the significant shake delay before they are scanned.
 */
class LicensePlateScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FinderCameraView(context, attrs), ILicensePlateScannerView {

    val binding: GalleroSdkFinderCameraViewBinding get() = cameraBinding

    lateinit var licensePlateScanner: LicensePlateScanner
    lateinit var dialogConfig: LicensePlateDialogConfig

    private var significantShakeDelay = 0L
    private var previousFrame: PreviewFrame? = null
    private var steadyFrom = 0L
    private var scanning = true

    init {
        binding.finderOverlay.setRequiredAspectRatios(listOf(FinderAspectRatio(4.0, 1.0)))
        binding.galleroCameraView.addFrameHandler(::handleFrame)
    }

    fun setSignificantShakeDelay(delay: Long) {
        significantShakeDelay = delay
    }


    override fun showConfirmationDialog(result: LicensePlateScannerResult, onConfirm: () -> Unit) {
        scanning = false
        dialogConfig.show(context, result.licensePlate, onConfirm) { scanning = true }
    }

    private fun handleFrame(frame: PreviewFrame): Boolean {
        val now = SystemClock.uptimeMillis()
        if (previousFrame?.let { differsSharply(it, frame) } == true) steadyFrom = now + significantShakeDelay
        previousFrame = frame
        if (!scanning || now < steadyFrom) return false
        val plate = licensePlateScanner.scanFrame(frame) ?: return true
        forEachListener { (it as? ILicensePlateScannerView.Listener)?.licensePlateScanned(FrameHandlerResult.Success(plate)) }
        return true
    }

    /** Whether the mean luminance change between the frames, sampled on a grid, is a shake. */
    private fun differsSharply(a: PreviewFrame, b: PreviewFrame): Boolean {
        var sum = 0
        for (i in 0 until GRID) for (j in 0 until GRID) {
            sum += abs(a.luminance(i * a.width / GRID, j * a.height / GRID) - b.luminance(i * b.width / GRID, j * b.height / GRID))
        }
        return sum / (GRID * GRID) > SHAKE_THRESHOLD
    }

    private companion object {
        const val GRID = 16
        /** Mean luminance change (of 255) from which a frame counts as a shake. */
        const val SHAKE_THRESHOLD = 40
    }
}
