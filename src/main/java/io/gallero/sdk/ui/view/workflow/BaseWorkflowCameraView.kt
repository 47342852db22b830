/*
 * Inflates the workflow camera layout into this frame and feeds each preview frame to handleFrame.
 * handleFrame runs the current step's scanner, updates the light level, warnings, polygons and
 * auto-snap progress, and counts successful frames in a row. A snap, from the shutter or from that
 * count, passes the last successful result to the listener. setWorkflowScannersFactory has to come
 * before showStep, which builds the scanners; until then the scanner list is empty and every frame
 * is ignored.
 */
package io.gallero.sdk.ui.view.workflow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.R
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.databinding.GalleroSdkCameraPermissionViewBinding
import io.gallero.sdk.databinding.GalleroSdkWorkflowCameraViewBinding
import io.gallero.sdk.ui.camera.CameraListener
import io.gallero.sdk.ui.entity.workflow.Workflow
import io.gallero.sdk.ui.entity.workflow.WorkflowScanner
import io.gallero.sdk.ui.entity.workflow.WorkflowScannersFactory
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * The workflow camera; WorkflowCameraView adds the bindings' getters. The current step's scanner
 * takes each frame; enough good frames in a row (by the auto-snapping sensitivity; 0 turns it off)
 * or the shutter snap.
 */
open class BaseWorkflowCameraView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface Listener : CameraListener {
        fun onStepScanned(result: Serializable)
    }

    /**
     * Inflated and attached here so the permission view can be found by id in the next
     * initialiser; these two initialisers must stay in this order.
     */
    protected val binding = GalleroSdkWorkflowCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    protected val permission = GalleroSdkCameraPermissionViewBinding.bind(findViewById(R.id.cameraPermissionView))
    var listener: Listener? = null
    private lateinit var scannersFactory: WorkflowScannersFactory
    private var workflow: Workflow? = null
    private var scanners = emptyList<WorkflowScanner>()
    /**
     * Index into both scanners and workflow.steps; goodFrames counts successful frames in a row,
     * and lastResult holds the latest frame's result, null after a failure.
     */
    private var step = 0
    private var goodFrames = 0
    private var lastResult: Serializable? = null
    private var autosnappingSensitivity = 0.66f

    var hintBadAngles = "Hold the camera straight"
    var hintBadAspectRatio = "Wrong aspect ratio"
    var hintOffCenter = "Move the document to the centre"
    var hintNothingDetected = "No document found"
    var hintTooNoisy = "The background is too noisy"
    var hintTooDark = "It's too dark"
    var cameraOrientationMode = CameraOrientationMode.NONE
        set(value) { field = value; value.lock(this) }
    /**
     * Reads and writes go straight to the camera view's own properties through property-reference
     * delegation.
     */
    var cameraModule by binding.galleroCameraView::cameraModule
    var cameraPreviewMode by binding.galleroCameraView::previewMode

    init {
        // Runs the setter once so the shutter button's auto mode matches the default sensitivity.
        setAutosnappingSensitivity(autosnappingSensitivity)
        binding.cancelBtn.setOnClickListener { listener?.onCancelClicked() }
        binding.flashBtn.setOnClickListener { listener?.onFlashClicked() }
        permission.enableCameraBtn.setOnClickListener { listener?.onActivateCameraPermission() }
        // A manual snap uses lastResult, so it does nothing until a frame has succeeded in the
        // current step.
        binding.shutterBtn.setOnClickListener { snap() }
        binding.galleroCameraView.addFrameHandler(::handleFrame)
    }

    fun setWorkflowScannersFactory(factory: WorkflowScannersFactory) {
        scannersFactory = factory
    }

    fun setAutosnappingSensitivity(sensitivity: Float) {
        autosnappingSensitivity = sensitivity
        // Any sensitivity above 0 turns auto mode on; 0 or below leaves only the shutter.
        binding.shutterBtn.isAutoMode = sensitivity > 0
    }

    /** Past the last step, frames are ignored. */
    fun showStep(workflow: Workflow, index: Int) {
        // Scanners are rebuilt only when a workflow that is not equal to the current one comes in;
        // moving between steps of the same workflow keeps them.
        if (this.workflow != workflow) scanners = scannersFactory.scanners(workflow)
        this.workflow = workflow
        step = index
        // A new step starts with no good frames and no result, so neither an auto-snap nor the
        // shutter can carry the previous step's result over.
        goodFrames = 0
        lastResult = null
        binding.workflowStepsView.setSteps(scanners.size, index)
        binding.hint.text = workflow.steps.getOrNull(index)?.title
        binding.warningMessageView.clearMessages()
    }

    fun setFlash(enabled: Boolean) {
        binding.flashIcon.isChecked = enabled
        binding.galleroCameraView.useFlash(enabled)
    }

    fun openCamera(flash: Boolean) {
        permission.cameraPermissionView.visibility = View.GONE
        setFlash(flash)
        binding.galleroCameraView.open()
    }

    fun closeCamera() = binding.galleroCameraView.close()

    fun showCameraPermissionView() {
        permission.cameraPermissionView.visibility = View.VISIBLE
    }

    private fun handleFrame(frame: PreviewFrame): Boolean {
        // With no scanner for the step (no workflow yet, or an index past the last step), the
        // frame is skipped and nothing on screen changes.
        val scanner = scanners.getOrNull(step) ?: return false
        // Sums every 16th byte of the frame data up to width × height and scales it to a mean
        // between 0 and 1: with 1600 bytes all 255, the 100 samples sum to 25500, and 25500 × 16 /
        // 255 / 1600 = 1.0.
        val light = (0 until frame.width * frame.height step 16).sumOf { frame.data[it].toInt() and 0xFF }
        binding.warningMessageView.setLight(light * 16f / 255 / frame.width / frame.height)
        val result = scanner.scan(workflow!!.steps[step], frame)
        // A failure shows its error code with the matching hint text.
        if (result is FrameHandlerResult.Failure) binding.warningMessageView.showMessage(result.error, hint(result.error))
        lastResult = (result as? FrameHandlerResult.Success)?.value
        val ok = lastResult != null
        if (ok) binding.warningMessageView.clearMessages()
        // Any frame without a result resets the run of good frames to 0.
        goodFrames = if (ok) goodFrames + 1 else 0
        // Frames needed in a row: sensitivity 0.66 gives 1 + round(3.4) = 4, 1.0 gives 1 and 0.1
        // gives 10.
        val needed = 1 + ((1 - autosnappingSensitivity) * 10).roundToInt()
        // sbPolygonView gets the scanner's polygon on every frame, while polygonView gets it only
        // on success and an empty list otherwise.
        binding.sbPolygonView.setPolygon(scanner.polygon, ok)
        binding.polygonView.setPolygon(if (ok) scanner.polygon else emptyList(), ok)
        // Fraction of the needed run reached, capped at 1: with 4 needed, 2 good frames give 0.5.
        binding.polygonView.autoSnapProgress = minOf(1f, goodFrames / needed.toFloat())
        // goodFrames is not reset here, so every further good frame snaps again until showStep or
        // a failure resets it.
        if (autosnappingSensitivity > 0 && goodFrames >= needed) snap()
        return ok
    }

    /**
     * Maps the scanner's error codes to the configurable hint texts; an unknown code is shown as
     * it is.
     */
    private fun hint(reason: String) = when (reason) {
        "OK_BUT_BAD_ANGLES" -> hintBadAngles
        "OK_BUT_BAD_ASPECT_RATIO" -> hintBadAspectRatio
        "OK_BUT_OFF_CENTER" -> hintOffCenter
        "OK_BUT_TOO_SMALL" -> "Move closer"
        "ERROR_NOTHING_DETECTED" -> hintNothingDetected
        "ERROR_TOO_NOISY" -> hintTooNoisy
        "ERROR_TOO_DARK" -> hintTooDark
        else -> reason
    }

    private fun snap() {
        // Without a successful latest frame the snap is dropped and the listener is not called.
        lastResult?.let { listener?.onStepScanned(it) }
    }
}
