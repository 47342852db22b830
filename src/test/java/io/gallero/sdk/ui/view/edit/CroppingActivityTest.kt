/*
 * Robolectric tests for CroppingActivity and its EditPolygonView. page stores a 200 by 100 bitmap
 * with a white block and a preset polygon through PageStorage. start either builds the activity
 * from a configuration or recreates the current controller; it then resumes the fragment's
 * presenter with the view and waits until the progress indicator hides. drag sends a down, move
 * and up gesture. The tests check the applied configuration, that rotation, corner drags and
 * recreation reach the returned page, the detect, rotate and reset polygons, and the navigator's
 * result codes. Calling start with no argument needs an earlier call with a configuration, because
 * it reuses controller.
 */
package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import io.gallero.sdk.R
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.ui.view.base.EXTRA_CONFIGURATION
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.configuration.CroppingAccessibilityConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPausedLooper
import java.io.Serializable

@RunWith(RobolectricTestRunner::class)
class CroppingActivityTest {

    /** A stored 200x100 page: a white document on grey. */
    private fun page(): Page {
        val image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        image.eraseColor(Color.rgb(60, 60, 60))
        // The white block is 120 by 60 pixels at (40, 20), so it spans x 40..160 and y 20..80. As
        // fractions of 200 by 100 that is .2 to .8 on both axes, which is what detect finds later.
        image.setPixels(IntArray(120 * 60) { Color.WHITE }, 0, 120, 40, 20, 120, 60)
        // The stored polygon runs from .1 to .9. It differs from the white block on purpose, so
        // the tests can tell the preset polygon apart from a detected one.
        val page = Page(polygon = listOf(0.1f to 0.1f, 0.9f to 0.1f, 0.9f to 0.9f, 0.1f to 0.9f))
        return PageStorage(RuntimeEnvironment.getApplication()).save(page, image)
    }

    private fun fragment(activity: CroppingActivity) =
        activity.supportFragmentManager.findFragmentByTag(EditPolygonFragment.TAG) as EditPolygonFragment

    private lateinit var controller: ActivityController<CroppingActivity>

    private fun start(config: HashMap<String, Serializable>? = null): Pair<CroppingActivity, EditPolygonView> {
        // A null configuration recreates the existing controller, which keeps the edits of the
        // previous instance. If no earlier start set controller, the lateinit access throws.
        if (config != null) controller = Robolectric.buildActivity(CroppingActivity::class.java, Intent().putExtra(EXTRA_CONFIGURATION, config)).setup()
        else controller.recreate()
        val activity = controller.get()
        val view = activity.findViewById<EditPolygonView>(R.id.polygonView)
        // The presenter is resumed with the view found in the current activity, which is also the
        // new one after a recreation.
        fragment(activity).editPolygonPresenter.resume(view)
        shown(view)
        return activity to view
    }

    /** Waits for the background work, which ends by posting to the main thread, and runs what it posted. */
    private fun shown(view: EditPolygonView) {
        val looper = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper
        // The main looper keeps being polled and idled while the progress indicator is visible. If
        // it never hides, the loop does not end.
        while (view.binding.progress.visibility == View.VISIBLE) { looper.poll(0); looper.idle() }
    }

    private fun drag(view: View, x: Float, y: Float, dx: Float, dy: Float) {
        for ((action, d) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_UP to 1f))
            // All event times are 0. DOWN lands at (x, y), while MOVE and UP land at (x + dx, y +
            // dy).
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + d * dx, y + d * dy, 0))
    }

    private fun assertPolygon(expected: List<Float>, polygon: List<PointF>) =
        expected.zip(polygon.flatMap { listOf(it.x, it.y) }).forEach { (e, a) -> assertEquals(e, a, 0.02f) }

    @Test
    fun `a page goes in, the turned and cropped page comes back`() {
        val (activity, view) = start(hashMapOf(
            "page" to page(), "doneButtonTitle" to "Crop", "orientationLockMode" to OrientationMode.LANDSCAPE,
            "topBarBackgroundColor" to Color.YELLOW,
            "accessibilityConfiguration" to CroppingAccessibilityConfiguration("", "", "", "", "", "", "", "", "Turn", "by 90°")))
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_CANCELED, shadow.resultCode)
        assertEquals("Crop", view.binding.done.text.toString())
        // The LANDSCAPE lock mode is expected to become SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        assertEquals(Color.YELLOW, activity.window.statusBarColor)
        assertEquals("Turn\nby 90°", view.binding.rotate.contentDescription)

        // Two quarter turns make 180 degrees, which the returned page reports as its rotation.
        repeat(2) { view.binding.rotate.performClick() }
        val image = view.binding.image
        val rect = image.imageRect()
        // the page's top left corner shows at the bottom right
        drag(image, rect.left + 0.9f * rect.width(), rect.top + 0.9f * rect.height(), 0f, -0.05f * rect.height())
        val (turned, turnedView) = start() // a device turn keeps the edits
        turnedView.binding.done.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(turned).resultCode)
        val result = shadowOf(turned).resultIntent.getSerializableExtra(CroppingActivity.EXTRA_PAGE) as Page
        assertEquals(180, result.rotation)
        // The polygon comes back in the unturned page's coordinates, with the turn kept separately
        // in rotation.
        assertPolygon(listOf(0.1f, 0.15f, 0.9f, 0.1f, 0.9f, 0.9f, 0.1f, 0.9f), result.polygonPoints)
    }

    @Test
    fun `detect takes the document's polygon, rotate turns it, reset gives the full page`() {
        val (_, view) = start(hashMapOf("page" to page(), "polygonColorMagnetic" to Color.RED))
        val image = view.binding.image
        view.binding.detect.performClick()
        // The progress indicator shows as soon as detect is clicked, before the background work
        // ends.
        assertEquals(View.VISIBLE, view.binding.progress.visibility)
        shown(view)
        assertPolygon(listOf(.2f, .2f, .8f, .2f, .8f, .8f, .2f, .8f), image.polygon)
        // After detection, each of the four edges takes the polygonColorMagnetic colour.
        assertEquals(List(4) { Color.RED }, List(4) { image.edgeColor(it) })
        assertEquals(View.GONE, view.binding.detect.visibility)

        view.binding.rotate.performClick()
        // A quarter turn sends each corner (x, y) to (1 - y, x). For example, (.2, .2) becomes
        // (.8, .2) and (.8, .2) becomes (.8, .8).
        assertPolygon(listOf(.8f, .2f, .8f, .8f, .2f, .8f, .2f, .2f), image.polygon)
        view.binding.reset.performClick()
        // Reset gives the full page's corners (0,0), (1,0), (1,1), (0,1) under the same quarter
        // turn, so the rotation is kept, and detect becomes available again.
        assertPolygon(listOf(1f, 0f, 1f, 1f, 0f, 1f, 0f, 0f), image.polygon)
        assertEquals(View.VISIBLE, view.binding.detect.visibility)
    }

    @Test
    fun `a page ends the screen with RESULT_OK, cancel and an invalid licence with RESULT_CANCELED`() {
        val (activity, view) = start(hashMapOf())
        val navigator = fragment(activity).getNavigator()
        val shadow = shadowOf(activity)
        val page = Page()
        assertTrue(navigator.navigate(page))
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        view.binding.cancel.performClick()
        assertEquals(Activity.RESULT_CANCELED, shadow.resultCode)
        // The screen is set back to RESULT_OK first, so the next check proves that the
        // invalid-licence string switches the result to RESULT_CANCELED.
        navigator.navigate(page)
        assertTrue(navigator.navigate("CANCEL_LICENSE_INVALID"))
        assertEquals(Activity.RESULT_CANCELED, shadow.resultCode)
        // A string the navigator does not handle returns false.
        assertFalse(navigator.navigate("DONE"))
    }
}
