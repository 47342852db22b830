/*
 * Finder camera for health insurance cards. A status text is centred over the camera, and the
 * finder is held to an ID-1 card's aspect ratio. setHicScanner registers a frame handler that runs
 * the scanner on each frame. The result's status picks a text from a map; the defaults come from
 * resources and the setters replace them. Only a SUCCESS result, wrapped in
 * FrameHandlerResult.Success, is handed to the listeners of the extended type. openCamera also
 * tells them the camera is open.
 */
package io.gallero.sdk.ui.view.hic

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult.RecognitionStatus
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.camera.FinderAspectRatio
import io.gallero.sdk.ui.camera.FinderCameraView
import io.gallero.sdk.ui.ehic.R

/**
 * The finder camera of the health insurance card scanner. Each preview frame goes to the scanner;
 * the view shows the text of the recognition's status and hands a read card to its listeners.
 */
class HealthInsuranceCardCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FinderCameraView(context, attrs), IHealthInsuranceCardCameraView {

    /** Shows the status of the last recognized frame. */
    val detectionStatusView = TextView(context)

    /**
     * Starts with the resource texts, which the three setters replace. A status without an entry
     * sets null text, which leaves the status view empty.
     */
    private val statusTexts = mutableMapOf(
        RecognitionStatus.FAILED_DETECTION to context.getString(R.string.gallero_sdk_hic_failed_detection),
        RecognitionStatus.FAILED_VALIDATION to context.getString(R.string.gallero_sdk_hic_failed_validation),
        RecognitionStatus.SUCCESS to context.getString(R.string.gallero_sdk_hic_success)
    )

    init {
        detectionStatusView.setTextColor(ContextCompat.getColor(context, R.color.gallero_sdk_camera_text))
        detectionStatusView.setBackgroundResource(R.drawable.gallero_sdk_hint_bg)
        // Centred in the camera view with its own wrapped size.
        addView(detectionStatusView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        cameraBinding.finderDescription.setText(R.string.gallero_sdk_hic_finder_hint)
        // an ID-1 card: 85.60 x 53.98 mm
        cameraBinding.finderOverlay.setRequiredAspectRatios(listOf(FinderAspectRatio(85.6, 53.98)))
    }

    /**
     * Each call adds one more frame handler, and none of them is removed here. The handler returns
     * true for every frame, whatever the status.
     */
    fun setHicScanner(scanner: HealthInsuranceCardScanner) {
        cameraBinding.galleroCameraView.addFrameHandler { frame ->
            show(scanner.recognize(frame))
            true
        }
    }

    fun setDetectionStatusFailedDetectionText(text: String) {
        statusTexts[RecognitionStatus.FAILED_DETECTION] = text
    }

    fun setDetectionStatusFailedValidationText(text: String) {
        statusTexts[RecognitionStatus.FAILED_VALIDATION] = text
    }

    fun setDetectionStatusSuccessText(text: String) {
        statusTexts[RecognitionStatus.SUCCESS] = text
    }

    override fun openCamera() {
        super.openCamera()
        forEachListener { (it as? IHealthInsuranceCardCameraView.Listener)?.onCameraOpened() }
    }

    private fun show(result: HealthInsuranceCardRecognitionResult) {
        // The text changes on every recognized frame, failures included.
        detectionStatusView.text = statusTexts[result.status]
        // Only a successful result reaches the listeners; the presenter then navigates the card.
        if (result.status == RecognitionStatus.SUCCESS) {
            forEachListener {
                (it as? IHealthInsuranceCardCameraView.Listener)?.healthInsuranceCardScanned(FrameHandlerResult.Success(result))
            }
        }
    }
}
