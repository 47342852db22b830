/*
 * Drives the workflow camera: resume attaches the view, shows the step at the count of results so
 * far, then checks the licence and the camera permission before opening the camera. Each scanned
 * result is stored, optionally beeped, and moves the view on; when the count reaches the number of
 * steps, the list is published in results and the workflow is finished. Results and the flash
 * state survive pause, which only closes the camera and drops the view.
 */
package io.gallero.sdk.ui.view.workflow

import android.content.Context
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.entity.workflow.Workflow
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import java.io.Serializable
import javax.inject.Inject

/**
 * Licence and camera permission on resume, then the steps in turn: each result beeps and moves on,
 * the last one finishes the workflow.
 */
class WorkflowCameraPresenter @Inject constructor(
    private val navigator: Navigator,
    private val context: Context
) : BaseWorkflowCameraView.Listener {

    /**
     * Must be set, like setWorkflow, before the first resume, which reads both.
     */
    lateinit var checkCameraPermissionUseCase: CheckCameraPermissionUseCase
    private var view: WorkflowCameraView? = null
    private lateinit var workflow: Workflow
    private val stepResults = ArrayList<Serializable>()
    private var flashEnabled = false
    private var shutterSoundEnabled = true

    /** The steps' results once the last step is done. */
    var results: ArrayList<Serializable>? = null
        private set

    fun setWorkflow(workflow: Workflow) {
        this.workflow = workflow
    }

    fun setShutterSoundEnabled(enabled: Boolean) {
        shutterSoundEnabled = enabled
    }

    fun resume(view: WorkflowCameraView) {
        this.view = view
        view.listener = this
        view.showStep(workflow, stepResults.size)
        if (!GalleroSDK(context).licenseInfo.isValid) navigator.navigate("NAVIGATE_CANCEL_LICENSE_INVALID")
        else if (checkCameraPermissionUseCase.isGranted()) cameraPermissionGranted()
        else navigator.navigate("NAVIGATE_REQUEST_CAMERA_PERMISSION")
    }

    fun pause() {
        view?.closeCamera()
        view = null
    }

    override fun cameraPermissionGranted() {
        view?.openCamera(flashEnabled)
    }

    override fun cameraPermissionDenied() {
        view?.showCameraPermissionView()
    }

    override fun onActivateCameraPermission() {
        navigator.navigate("NAVIGATE_CAMERA_PERMISSION_SETTINGS")
    }

    override fun onCancelClicked() {
        navigator.navigate("NAVIGATE_CANCEL_SNAPPING")
    }

    override fun onFlashClicked() {
        flashEnabled = !flashEnabled
        view?.setFlash(flashEnabled)
    }

    override fun onStepScanned(result: Serializable) {
        stepResults.add(result)
        if (shutterSoundEnabled) navigator.navigate("NAVIGATE_PLAY_BEEP")
        view?.showStep(workflow, stepResults.size)
        // With three steps the third result makes the size 3 and finishes; results then refers to
        // the same list as stepResults.
        if (stepResults.size == workflow.steps.size) {
            results = stepResults
            navigator.navigate("NAVIGATE_FINISH_WORKFLOW")
        }
    }
}
