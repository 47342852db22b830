/*
 * Hosts one WorkflowCameraFragment under its tag and turns the fragment presenter's results into
 * the activity result. onCreate builds the fragment from the intent's screen configuration,
 * workflow and optional scanner map; finish sets RESULT_OK with the results when the presenter has
 * any, and otherwise leaves whatever result was set before.
 */
package io.gallero.sdk.ui.view.workflow

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.gallero.sdk.ui.entity.workflow.WorkflowScanner
import io.gallero.sdk.ui.entity.workflow.WorkflowStep
import io.gallero.sdk.ui.view.base.ScreenNavigator
import io.gallero.sdk.ui.view.base.screenConfiguration

/** The workflow scanner screen: RESULT_OK with the steps' results, or RESULT_CANCELED. */
class WorkflowScannerActivity : FragmentActivity() {

    companion object {
        const val EXTRA_WORKFLOW = "io.gallero.sdk.ui.WORKFLOW"
        const val EXTRA_WORKFLOW_SCANNERS = "io.gallero.sdk.ui.WORKFLOW_SCANNERS"
        const val EXTRA_WORKFLOW_RESULTS = "io.gallero.sdk.ui.WORKFLOW_RESULTS"
    }

    private val screenNavigator = ScreenNavigator()
    private val fragment get() = supportFragmentManager.findFragmentByTag(WorkflowCameraFragment.TAG) as? WorkflowCameraFragment

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenNavigator.bind(this)
        val scanners = intent.getSerializableExtra(EXTRA_WORKFLOW_SCANNERS) as? HashMap<Class<out WorkflowStep>, Class<out WorkflowScanner>>
        // Only on a fresh start, since after recreation the fragment manager restores the fragment
        // and adding again would duplicate it. commitNow makes it findable by tag at once; a
        // missing workflow extra throws here.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(
                android.R.id.content,
                WorkflowCameraFragment.newInstance(intent.screenConfiguration(), intent.getParcelableExtra(EXTRA_WORKFLOW)!!, scanners ?: hashMapOf()),
                WorkflowCameraFragment.TAG
            ).commitNow()
        }
    }

    fun cancelSnapping() = screenNavigator.navigate("NAVIGATE_CANCEL_SNAPPING")

    fun playBeep() = fragment?.playBeep()

    fun activateCameraPermission() = screenNavigator.navigate("NAVIGATE_CAMERA_PERMISSION_SETTINGS")

    fun requestCameraPermission() = fragment?.requestCameraPermission()

    override fun finish() {
        fragment?.workflowCameraPresenter?.results?.let { setResult(RESULT_OK, Intent().putExtra(EXTRA_WORKFLOW_RESULTS, it)) }
        super.finish()
    }

    @Deprecated("Still the back key's entry point on the fragment version in use")
    override fun onBackPressed() {
        // The default back handling runs only when the elvis sees null: no fragment under the tag,
        // or a null from the fragment's call.
        fragment?.onBackPressed() ?: super.onBackPressed()
    }
}
