/*
 * Robolectric tests for GenericDocumentRecognizerActivity. QrFrames.qrFrame frames encode
 * key=value lines, and the recognition path turns them into a document type with fields. push
 * feeds such a frame into the camera view, while text and labels read the title, the tip and the
 * label column of the field list. The tests check display names and hidden fields from the
 * configuration, the order of submitted fields, sharpness and type filtering, the tip for missing
 * sides, clearing and replacement, and the order of listener calls. start grants the camera
 * permission before setup unless grant is false.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.R
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.ui.view.base.EXTRA_CONFIGURATION
import io.gallero.sdk.ui.view.base.ScreenNavigator
import io.gallero.sdk.ui.view.genericdocument.list.IGenericDocumentFieldListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Serializable
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class GenericDocumentRecognizerActivityTest {

    /**
     * Both frames are 400 pixels in size. The front carries four text fields and a Photo value;
     * the back carries only Address.
     */
    private val front = QrFrames.qrFrame("documentType=IdCardFront\nSurname=ROE\nNationality=D\nGivenNames=JO\nPhoto=0,0,20,30", 400)
    private val back = QrFrames.qrFrame("documentType=IdCardBack\nAddress=MAIN ST", 400)

    private fun start(config: HashMap<String, Serializable>, grant: Boolean = true): GenericDocumentRecognizerActivity {
        // The permission is granted before setup, so it is already held when the activity is
        // created. With grant false the test answers the request itself later.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(GenericDocumentRecognizerActivity::class.java, Intent().putExtra(EXTRA_CONFIGURATION, config)).setup().get()
    }

    private fun GenericDocumentRecognizerActivity.push(f: PreviewFrame) = cameraView.binding.galleroCameraView.pushFrame(f.data, f.width, f.height)

    private fun GenericDocumentRecognizerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun GenericDocumentRecognizerActivity.labels() = findViewById<LinearLayout>(R.id.fieldListRows).let { rows ->
        (0 until rows.childCount).map { ((rows.getChildAt(it) as LinearLayout).getChildAt(0) as TextView).text.toString() }
    }

    @Test
    fun `sides fill the list under their display names and submit returns the fields`() {
        val activity = start(hashMapOf("shouldSavePhotoImageInStorage" to true, "finderLineWidth" to 9, "scanBackSideTitle" to "Turn it",
            "fieldsDisplayConfiguration" to hashMapOf("Surname" to FieldProperties("Last name"), "Nationality" to FieldProperties("N", false)),
            "documentsDisplayConfiguration" to hashMapOf("IdCardFront" to DocumentProperties("ID card"))))
        // No colour is configured, so the primary colour is expected to fall back to the resource
        // colour.
        assertEquals(activity.getColor(R.color.gallero_sdk_details_primary), activity.fieldListView.bottomSheetPrimaryColor)
        assertEquals(9, activity.cameraView.binding.finderOverlay.strokeWidth)

        activity.push(front)
        assertEquals("ID card", activity.text(R.id.genericDocumentTitle))
        // Only two labels appear: Nationality is hidden and Photo goes to the image list. The
        // order follows the frame.
        assertEquals(listOf("Last name", "GivenNames"), activity.labels())
        // After the front side, the tip shows the configured scanBackSideTitle.
        assertEquals("Turn it", activity.text(R.id.fieldListTip))
        assertEquals(2, activity.findViewById<LinearLayout>(R.id.fieldListImages).childCount)

        activity.push(back)
        // The back side has no display name, so its raw type name is appended after the front's
        // "ID card".
        assertEquals("ID card, IdCardBack", activity.text(R.id.genericDocumentTitle))
        activity.fieldListView.binding.genericDocumentSubmitButton.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        @Suppress("UNCHECKED_CAST")
        val fields = shadowOf(activity).resultIntent.getSerializableExtra(EXTRA_GENERIC_DOCUMENT_FIELDS) as ArrayList<Field>
        // Submitted fields follow the frame order, front first and then back. They include
        // Nationality even though it is hidden from the list.
        assertEquals(listOf("Surname", "Nationality", "GivenNames", "Photo", "Address"), fields.map { it.name })
    }

    @Test
    fun `only sharp documents of accepted types are taken, the tip asks for missing sides, another document replaces`() {
        val activity = start(hashMapOf("sharpnessAcceptanceFactor" to 0.6f,
            "acceptedDocumentTypes" to arrayListOf(RootDocumentType.IdCardFront, RootDocumentType.IdCardBack, RootDocumentType.DriverLicenseFront)))
        // blurred over two pixels: still readable, half as sharp
        activity.push(PreviewFrame(ByteArray(back.data.size) { (back.luminance(it % 400, it / 400) + back.luminance(maxOf(it % 400 - 1, 0), it / 400) shr 1).toByte() }, 400, 400))
        // Passport is not among the accepted types, so this frame adds nothing either.
        activity.push(QrFrames.qrFrame("documentType=Passport\nSurname=X", 400))
        assertTrue(activity.labels().isEmpty())

        activity.push(back)
        // With only the back side read, the tip asks for the front.
        assertEquals("Now scan the front side", activity.text(R.id.fieldListTip))
        activity.push(front)
        assertEquals("Everything is scanned", activity.text(R.id.fieldListTip))
        activity.fieldListView.binding.genericDocumentClearButton.performClick()
        assertTrue(activity.labels().isEmpty())
        // another document replaces the sides read; its back side is not accepted
        activity.push(back)
        activity.push(QrFrames.qrFrame("documentType=DriverLicenseFront\nClass=B", 400))
        // Only the licence's Class is listed, so the ID card's Address from the back side was
        // dropped.
        assertEquals(listOf("Class"), activity.labels())
        assertEquals("Everything is scanned", activity.text(R.id.fieldListTip))
    }

    @Test
    fun `the views tell their listeners of every event`() {
        val activity = start(hashMapOf(), grant = false)
        val events = mutableListOf<String>()
        val listener = Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(IGenericDocumentCameraView.Listener::class.java, IGenericDocumentFieldListView.Listener::class.java)) { _, m, _ -> events += m.name; null }
        activity.cameraView.addListener(listener as IGenericDocumentCameraView.Listener)
        activity.fieldListView.addListener(listener as IGenericDocumentFieldListView.Listener)
        // answer feeds a camera permission result to the activity under ScreenNavigator's camera
        // request code.
        fun answer(result: Int) = activity.onRequestPermissionsResult(ScreenNavigator.PERMISSIONS_REQUEST_CAMERA, arrayOf(Manifest.permission.CAMERA), intArrayOf(result))

        answer(PackageManager.PERMISSION_DENIED)
        // A denied permission shows the permission view in place of the camera.
        assertEquals(View.VISIBLE, activity.cameraView.permissionBinding.cameraPermissionView.visibility)
        answer(PackageManager.PERMISSION_GRANTED)
        activity.push(front)
        activity.cameraView.binding.flashBtn.performClick()
        assertTrue(activity.cameraView.binding.galleroCameraView.isFlashEnabled)
        val list = activity.fieldListView.binding
        list.genericDocumentTitle.performClick()
        assertEquals(View.GONE, list.genericDocumentDetails.visibility)
        list.genericDocumentTitle.performClick()
        list.genericDocumentClearButton.performClick()
        activity.cameraView.binding.cancelBtn.performClick()
        // Granting the permission is expected to report onCameraOpened before
        // cameraPermissionGranted. The two title clicks close and then reopen the details.
        assertEquals(listOf("cameraPermissionDenied", "onCameraOpened", "cameraPermissionGranted", "documentScanned", "onFlashClicked",
            "detailsClosed", "detailsOpened", "clearClick", "onCancelClicked"), events)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
