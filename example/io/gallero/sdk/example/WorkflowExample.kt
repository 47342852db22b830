/*
 * Runs a two-step workflow scanner, passing the workflow as an Intent extra instead of a
 * configuration map. After permission is granted through the fragment's presenter, six frames are
 * pushed, with the hint and warning printed after each. The shutter is then pressed and the
 * results are read.
 */
package io.gallero.sdk.example

import android.content.Intent
import io.gallero.sdk.ui.entity.workflow.Workflow
import io.gallero.sdk.ui.entity.workflow.WorkflowStep
import io.gallero.sdk.ui.view.workflow.WorkflowCameraFragment
import io.gallero.sdk.ui.view.workflow.WorkflowScannerActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The workflow scanner with two steps, started by a host app. */
class WorkflowExample : Runnable {
  override fun run() {
    println("start WorkflowScannerActivity, steps: front, back")
    val activity = Robolectric.buildActivity(WorkflowScannerActivity::class.java, Intent()
        .putExtra(WorkflowScannerActivity.EXTRA_WORKFLOW, Workflow(listOf(WorkflowStep("front"), WorkflowStep("back"))))).setup().get()
    printResult(activity)
    println("behind the licence check, the camera is allowed and frames come in:")
    val fragment = activity.supportFragmentManager.findFragmentByTag(WorkflowCameraFragment.TAG) as WorkflowCameraFragment
    fragment.workflowCameraPresenter.cameraPermissionGranted()
    val camera = fragment.workflowCameraView.getCameraBinding()
    for (document in listOf(10, 230, 230, 230, 230, 230)) {
      // Pixels whose column and row both fall in 10..89 form an 80 x 80 square of the document
      // value, and the rest are 60. For example, index 1015 is row 10, column 15, inside the
      // square. The first square is 10, darker than the surround, and the later ones are 230.
      camera.galleroCameraView.pushFrame(ByteArray(10000) { i -> (if (i % 100 in 10..89 && i / 100 in 10..89) document else 60).toByte() }, 100, 100)
      // Prints null when the warning view's second child is missing or is not a TextView.
      println("step: ${camera.hint.text}, warning: ${(camera.warningMessageView.getChildAt(1) as? android.widget.TextView)?.text}")
    }
    camera.shutterBtn.performClick()
    printResult(activity)
    println("results: ${shadowOf(activity).resultIntent?.getSerializableExtra(WorkflowScannerActivity.EXTRA_WORKFLOW_RESULTS)}")
  }
}
