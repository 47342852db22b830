/*
 * Tests WorkflowScannerActivity under Robolectric with workflows of plain WorkflowSteps and
 * CodeSteps, and registers CodeScanner for CodeStep through EXTRA_WORKFLOW_SCANNERS. start builds
 * the activity, checks that it has already finished with RESULT_CANCELED, and then calls
 * cameraPermissionGranted on the camera fragment's presenter so that frames pushed later are
 * handled. push builds 100x100 frames of two grey levels, and the tests read the hint, step
 * indicators, warning messages, returned results and shutter-sound players from the fragment's
 * camera binding.
 */
package io.gallero.sdk.ui.view.workflow

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.widget.TextView
import io.gallero.sdk.R
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.ui.entity.workflow.Workflow
import io.gallero.sdk.ui.entity.workflow.WorkflowScanner
import io.gallero.sdk.ui.entity.workflow.WorkflowStep
import io.gallero.sdk.ui.view.base.EXTRA_CONFIGURATION
import io.gallero.sdk.ui.view.workflow.WorkflowScannerActivity.Companion.EXTRA_WORKFLOW
import io.gallero.sdk.ui.view.workflow.WorkflowScannerActivity.Companion.EXTRA_WORKFLOW_RESULTS
import io.gallero.sdk.ui.view.workflow.WorkflowScannerActivity.Companion.EXTRA_WORKFLOW_SCANNERS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.Serializable
import java.time.Duration

/**
 * Its title "code" is what the hint shows while this step is active and what CodeScanner puts into
 * its success text.
 */
class CodeStep : WorkflowStep("code")

/** A custom scanner: a frame whose first pixel is bright carries the code. */
class CodeScanner : WorkflowScanner {
    /**
     * Example: push(230) makes pixel (0, 0) 230, which is above 200, so the result is
     * Success("code of code"); push(10) fails with "NO_CODE", which the warning view then shows.
     */
    override fun scan(step: WorkflowStep, frame: PreviewFrame): FrameHandlerResult<Serializable, String> =
        if (frame.luminance(0, 0) > 200) FrameHandlerResult.Success("code of ${step.title}") else FrameHandlerResult.Failure("NO_CODE")
}

@RunWith(RobolectricTestRunner::class)
class WorkflowScannerActivityTest {

    /**
     * Set by start; fragment and binding look the fragment up again on every access.
     */
    private lateinit var activity: WorkflowScannerActivity
    private val fragment get() = activity.supportFragmentManager.findFragmentByTag(WorkflowCameraFragment.TAG) as WorkflowCameraFragment
    private val binding get() = fragment.workflowCameraView.getCameraBinding()
    private val players = ArrayList<ShadowMediaPlayer>()

    private fun start(config: Map<String, Serializable>, vararg steps: WorkflowStep) {
        // Declares the bleep resource so ShadowMediaPlayer can play it as the shutter sound, and
        // collects every player created so the tests can check its state.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://io.gallero.sdk/${R.raw.bleep}"), ShadowMediaPlayer.MediaInfo(100, 0))
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        val scanners = hashMapOf<Class<out WorkflowStep>, Class<out WorkflowScanner>>(CodeStep::class.java to CodeScanner::class.java)
        activity = Robolectric.buildActivity(WorkflowScannerActivity::class.java, Intent().putExtra(EXTRA_CONFIGURATION, HashMap(config))
            .putExtra(EXTRA_WORKFLOW, Workflow(steps.toList())).putExtra(EXTRA_WORKFLOW_SCANNERS, scanners)).setup().get()
        // the licence check cancels; what follows it is driven here
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // After setup the presenter is told that the camera permission is granted, so that the
        // pushed frames reach the workflow.
        fragment.workflowCameraPresenter.cameraPermissionGranted()
    }

    /** A 100x100 frame of [background] with a document of [document] from [from] to [to]. */
    private fun push(background: Int, document: Int = background, from: Int = 10, to: Int = 89, times: Int = 1) = repeat(times) {
        // Index i is row i / 100 and column i % 100. With the defaults 10..89, an 80x80 square of
        // document sits inside a border of background. For example, push(60, 230, 40, 59) gives a
        // 20x20 bright square, which the warning test sees as "Move closer". The value 230 becomes
        // the byte -26 but is read as luminance 230.
        binding.galleroCameraView.pushFrame(ByteArray(10000) { i -> (if (i % 100 in from..to && i / 100 in from..to) document else background).toByte() }, 100, 100)
    }

    /**
     * Null when no result intent has been set yet.
     */
    @Suppress("UNCHECKED_CAST")
    private fun results() = shadowOf(activity).resultIntent?.getSerializableExtra(EXTRA_WORKFLOW_RESULTS) as List<Serializable>?

    private fun messages() = (1 until binding.warningMessageView.childCount).map { binding.warningMessageView.getChildAt(it) as TextView }

    @Test
    fun `two pages scanned from the frames end the workflow with their pages`() {
        // Four frames with a bright square snap the front page: the hint moves to "back" and the
        // second step's indicator turns white. Four more end the workflow with two pages, the
        // second of which can be loaded from PageStorage, and one shutter sound has started.
        start(mapOf(), WorkflowStep("front"), WorkflowStep("back"))
        push(60, 230, times = 4)
        assertEquals("back", binding.hint.text.toString())
        assertEquals(Color.WHITE, (binding.workflowStepsView.getChildAt(1).background as GradientDrawable).color!!.defaultColor)
        push(60, 230, times = 4)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val pages = results()!!.map { it as Page }
        assertEquals(2, pages.size)
        assertNotNull(PageStorage(activity).load(pages[1]))
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
    }

    @Test
    fun `custom scanners scan their steps, an accepted frame clears the warning, without auto-snapping only the shutter snaps`() {
        // A dark frame fails CodeScanner with NO_CODE. Twenty bright frames are accepted but leave
        // the hint at "code", so each step advances only on the shutter button. The result keeps
        // the steps' order: the code text, then a Page. The shutter player is created but never
        // started.
        start(mapOf("autoSnappingSensitivity" to 0f, "shutterSoundEnabled" to false), CodeStep(), WorkflowStep("page"))
        push(10)
        assertEquals("NO_CODE", messages().last().text.toString())
        push(230, times = 20)
        assertTrue(messages().isEmpty()) // an accepted frame clears the warning
        assertEquals("code", binding.hint.text.toString())
        binding.shutterBtn.performClick()
        assertEquals("page", binding.hint.text.toString())
        push(60, 230, times = 20)
        binding.shutterBtn.performClick()
        assertEquals(listOf("code of code", Page::class.java), results()!!.let { listOf(it[0], it[1].javaClass) })
        assertTrue(players.single().state != ShadowMediaPlayer.State.STARTED)
    }

    @Test
    fun `the warning view keeps the newest messages, with custom texts, and turns to night in the dark`() {
        start(
            mapOf(
                "warningViewMaximumMessagesCount" to 2, "warningViewMinimumAlphaAdjustment" to 0.5f,
                "warningViewCustomMessages" to hashMapOf("ERROR_TOO_DARK" to "Need light"), "textHintNothingDetected" to "Nothing here",
                "warningViewNightModeTextColor" to Color.CYAN, "warningViewAdjustedUserInterfaceElements" to hashSetOf(WarningView.UserInterfaceElement.CANCEL_BUTTON),
                "warningViewUserInterfaceElementFontColor" to Color.RED, "cancelButtonTextColor" to Color.BLUE, "topBarButtonsActiveColor" to Color.GREEN
            ),
            WorkflowStep("page")
        )
        // A frame of luminance 10 gives the too-dark warning with its custom text in the night
        // colour, and the cancel button takes the adjusted element font colour.
        push(10)
        assertEquals("Need light", messages().single().text.toString())
        assertEquals(Color.CYAN, messages().single().currentTextColor)
        assertEquals(Color.RED, binding.cancelBtn.currentTextColor)
        push(128)
        push(60, 230, 40, 59)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // With a maximum of 2, only the two newest messages remain; the older one is dimmed to the
        // minimum alpha of 0.5 and the newest stays at 1. The cancel button is back to the active
        // colour.
        assertEquals(listOf("Nothing here", "Move closer"), messages().map { it.text.toString() })
        assertEquals(listOf(0.5f, 1f), messages().map { it.alpha })
        assertEquals(Color.GREEN, binding.cancelBtn.currentTextColor)
    }

    @Test
    fun `later parameters win over earlier ones`() {
        // Expected: the text resource wins over the plain cancel text, the border colour sets
        // polygonColorOk, the fill is the blue background at alpha 100, all-caps is off on both
        // buttons, and the hint background is yellow.
        start(
            mapOf(
                "cancelButtonText" to "Close", "cancelButtonTextResource" to R.string.gallero_sdk_shutter,
                "flashColorEnabled" to true, "flashColorDisabled" to false,
                "polygonViewBackgroundColorOk" to Color.BLUE, "polygonViewBorderColorOk" to Color.RED, "polygonViewBackgroundColorAlpha" to 100,
                "useButtonsAllCaps" to false, "hintBackgroundColor" to Color.YELLOW
            ),
            WorkflowStep("page")
        )
        assertEquals("Snap", binding.cancelBtn.text.toString())
        // The expected colour of the flash icon's pixel at (12, 12) after flashColorDisabled.
        assertEquals(0xFF9E9E9E.toInt(), (binding.flashIcon.drawable as BitmapDrawable).bitmap.getPixel(12, 12))
        assertEquals(Color.RED, binding.sbPolygonView.polygonColorOk)
        assertEquals(Color.argb(100, 0, 0, 255), binding.sbPolygonView.fillColorOk)
        assertTrue(!binding.cancelBtn.isAllCaps && !fragment.workflowCameraView.permissionBinding.enableCameraBtn.isAllCaps)
        assertEquals(Color.YELLOW, (binding.hint.background as GradientDrawable).color!!.defaultColor)
    }
}
