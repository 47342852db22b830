/*
 * Robolectric tests for IdCardScannerActivity. start grants the camera permission and builds the
 * screen from a configuration. push feeds a PreviewFrame, usually a QrFrames frame whose key=value
 * lines give the document type and its fields. rows reads each field row's label, value and
 * confidence views. The tests check header and tip texts, label overrides, image fields, the order
 * of submitted fields, confidence colours and texts, the empty-value text, the top bar layout,
 * sharpness and type filtering, and clearing. Some tests call fieldListPresenter.onIdCardScanned
 * directly to inject results without any frame.
 */
package io.gallero.sdk.ui.view.idcard

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.gallero.sdk.R
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.idcardscanner.IdScanResult.DocumentType
import io.gallero.sdk.idcardscanner.IdScanResult.Field
import io.gallero.sdk.ui.view.base.EXTRA_CONFIGURATION
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Serializable

@RunWith(RobolectricTestRunner::class)
class IdCardScannerActivityTest {

    /**
     * The front carries two text fields and two image fields, Photo and Signature, each given as
     * four numbers.
     */
    private val front = "documentType=IdCardFront\nSurname=MUSTERMANN\nGivenNames=ERIKA\nPhoto=0,0,20,30\nSignature=0,40,30,10"

    private fun start(config: HashMap<String, Serializable>): IdCardScannerActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(IdCardScannerActivity::class.java, Intent().putExtra(EXTRA_CONFIGURATION, config)).setup().get()
    }

    private fun IdCardScannerActivity.push(frame: PreviewFrame) =
        cameraView.cameraBinding.galleroCameraView.pushFrame(frame.data, frame.width, frame.height)

    private fun IdCardScannerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Each row's label, value and confidence views. */
    private fun IdCardScannerActivity.rows() = findViewById<LinearLayout>(R.id.fieldListRows).let { rows ->
        (0 until rows.childCount).map { i -> (rows.getChildAt(i) as LinearLayout).let { r -> (0..2).map { r.getChildAt(it) as TextView } } }
    }

    @Test
    fun `a card's two sides fill the list and submit returns their fields`() {
        // The "surname" key overrides that field's label, and documentsType limits recognition to
        // the two ID card sides.
        val activity = start(hashMapOf("surname" to "Last name", "saveImageFace" to true, "fieldsCountText" to "Found",
            "scanBackSideText" to "Turn it", "documentsType" to arrayListOf(DocumentType.IdCardFront, DocumentType.IdCardBack)))
        // No background colour is configured, so the resource colour is expected.
        assertEquals(activity.getColor(R.color.gallero_sdk_details_background), activity.fieldListView.bottomSheetBackgroundColor)

        activity.push(QrFrames.qrFrame(front, 400))
        // The header is fieldsCountText, ": " and a count. The count is 3 because Surname,
        // GivenNames and Photo are shown and Signature is not.
        assertEquals("Found: 3", activity.text(R.id.fieldListHeader))
        assertEquals("Turn it", activity.text(R.id.fieldListTip))
        // Fields read from QR frames are expected to show 100% confidence under the default
        // "Confidence" text.
        assertEquals(listOf("Last name", "MUSTERMANN", "Confidence: 100%"), activity.rows()[0].map { it.text.toString() })
        // Without an override, GivenNames gets the spaced label "Given Names".
        assertEquals("Given Names", activity.rows()[1][0].text.toString())
        // the photo is allowed and shown under the image title; the signature is not
        val images = activity.findViewById<LinearLayout>(R.id.fieldListImages)
        assertTrue(activity.findViewById<View>(R.id.fieldListImageTitle).visibility == View.VISIBLE)
        assertEquals(2, images.childCount)
        assertEquals("Photo", (images.getChildAt(0) as TextView).text.toString())
        // The first image child is the title and the second is the image, 20 pixels wide.
        assertEquals(20, (images.getChildAt(1) as ImageView).drawable.intrinsicWidth)

        activity.push(QrFrames.qrFrame("documentType=IdCardBack\nAddress=HEIDESTRASSE 17", 400))
        assertEquals("Everything is scanned", activity.text(R.id.fieldListTip))
        activity.fieldListView.listBinding.idCardSubmitButton.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        @Suppress("UNCHECKED_CAST")
        val fields = shadowOf(activity).resultIntent.getSerializableExtra(EXTRA_ID_CARD_FIELDS) as ArrayList<Field>
        // The Signature is left out of the result. Front fields come first in frame order, then
        // the back's Address, which is why fields[3] is the address and fields[2] the photo.
        assertEquals(listOf(Field.Type.Surname, Field.Type.GivenNames, Field.Type.Photo, Field.Type.Address), fields.map { it.type })
        assertEquals("HEIDESTRASSE 17", fields[3].value)
        assertNotNull(fields[2].image)
    }

    @Test
    fun `confidence is coloured high, moderate or low, an empty field shows no data, a passport replaces a side, the top bar takes its colour`() {
        val activity = start(hashMapOf("confidenceHighColor" to Color.RED, "confidenceModerateColor" to Color.GREEN,
            "confidenceLowColor" to Color.BLUE, "confidenceTextColor" to Color.YELLOW, "confidenceValueText" to "Sure",
            "noDataText" to "-", "topBarBackgroundColor" to Color.MAGENTA))
        // Idling runs the posted layout work, so the toolbar's bounds are set before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        with(activity.cameraView.cameraBinding) { // the top bar shows the configured colour, the preview starts below it
            assertEquals(Color.MAGENTA, (root.background as ColorDrawable).color)
            assertNull(cameraTopToolbar.background)
            // The preview starts exactly at the bottom edge of the toolbar.
            assertTrue(cameraTopToolbar.bottom > 0 && galleroCameraView.top == cameraTopToolbar.bottom)
        }
        activity.fieldListPresenter.onIdCardScanned(IdScanResult(DocumentType.IdCardBack, listOf(Field(Field.Type.Address, "X", 1f))))
        // Only the three passport rows remain afterwards, so the passport replaced the back side
        // read before it.
        activity.fieldListPresenter.onIdCardScanned(IdScanResult(DocumentType.Passport, listOf(
            Field(Field.Type.Surname, "A", 0.8f), Field(Field.Type.GivenNames, "B", 0.5f), Field(Field.Type.Height, "", 0.49f))))

        val rows = activity.rows()
        // Confidence 0.8 is shown as high, 0.5 as moderate and 0.49 as low, in the configured
        // colours.
        assertEquals(listOf(Color.RED, Color.GREEN, Color.BLUE), rows.map { (it[2].background as ColorDrawable).color })
        // Each confidence is shown as a whole percent after the configured confidenceValueText.
        assertEquals(listOf("Sure: 80%", "Sure: 50%", "Sure: 49%"), rows.map { it[2].text.toString() })
        assertEquals(Color.YELLOW, rows[0][2].currentTextColor)
        // The empty Height value shows the configured noDataText.
        assertEquals("-", rows[2][1].text.toString())
    }

    @Test
    fun `only sharp cards of accepted types are taken until clear starts again`() {
        // Only IdCardFront is accepted, and the sharpness must reach at least 0.5.
        val activity = start(hashMapOf("documentsType" to arrayListOf(DocumentType.IdCardFront), "minimumSharpness" to 0.5f,
            "startScanningButtonText" to "Show the card"))
        // A passport is not an accepted type, so this frame adds no rows.
        activity.push(QrFrames.qrFrame("documentType=Passport\nSurname=ROE", 400))
        val sharp = QrFrames.qrFrame(front, 400)
        // blurred over three pixels: still readable, a third as sharp
        val blurred = PreviewFrame(ByteArray(sharp.data.size) { i ->
            val x = i % sharp.width
            ((sharp.luminance(maxOf(x - 1, 0), i / sharp.width) + sharp.luminance(x, i / sharp.width) +
                sharp.luminance(minOf(x + 1, sharp.width - 1), i / sharp.width)) / 3).toByte()
        }, sharp.width, sharp.height)
        activity.push(blurred)
        // While nothing is accepted, the header keeps showing startScanningButtonText.
        assertEquals("Show the card", activity.text(R.id.fieldListHeader))
        assertTrue(activity.rows().isEmpty())

        activity.push(sharp)
        // Since only the front is required, the front alone completes the scan.
        assertEquals("Everything is scanned", activity.text(R.id.fieldListTip))
        activity.fieldListPresenter.onIdCardScanned(IdScanResult(DocumentType.IdCardFront, listOf(Field(Field.Type.ID, "X", 1f))))
        // The row count stays at the sharp front's two text rows (its photo goes to the image
        // list), so the result injected after a complete scan is not taken.
        assertEquals(2, activity.rows().size)

        activity.fieldListView.listBinding.idCardClearButton.performClick()
        assertEquals("Show the card", activity.text(R.id.fieldListHeader))
        assertTrue(activity.rows().isEmpty())
        // After clearing, submit is disabled until another card is read, and the next sharp front
        // fills the two rows again.
        assertFalse(activity.fieldListView.listBinding.idCardSubmitButton.isEnabled)
        activity.push(sharp)
        assertEquals(2, activity.rows().size)
    }
}
