/*
 * Tests NfcPassportScannerActivity under Robolectric: a QR frame carrying the MRZ's document
 * number, birth date and expiry date is pushed into the MRZ camera view, and then the
 * NfcPassportReader for the application, whose chip and nfcEnabled the tests set, runs its read
 * one main-looper step at a time. Assertions follow the status text, the progress bar, the retry
 * button, the beep players, the saved photos and the activity result. setUp registers the beep
 * resource with ShadowMediaPlayer, collects every player created, and clears the photo list that
 * outlives each test.
 */
package io.gallero.sdk.ui.view.nfc

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import io.gallero.sdk.R
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.mrzscanner.MRZRecognitionResult
import io.gallero.sdk.nfc.NfcPassportReader
import io.gallero.sdk.nfc.PassportChip
import io.gallero.sdk.nfc.PassportData
import io.gallero.sdk.ui.view.base.EXTRA_CONFIGURATION
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import java.io.Serializable
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NfcPassportScannerActivityTest {

    /**
     * The activity receives this callback as a class in the configuration, so photos land in a
     * companion list shared by every instance; setUp clears it between tests.
     */
    class SavedPhotos : PassportPhotoSaveCallback {
        override fun savePhoto(context: Context, photo: Bitmap) {
            photos += photo
        }

        companion object {
            val photos = mutableListOf<Bitmap>()
        }
    }

    /**
     * These values match the QR text in scanMrz, so a chip built from them accepts the scanned
     * MRZ; the failure test changes birthDate to 640813 so that it no longer matches.
     */
    private val mrz = MRZRecognitionResult("C01X00T47", "640812", "310101")
    /**
     * PNG bytes of a 4x6 bitmap erased to red; the first test reads pixel (2, 3) of the saved
     * photo and expects red, which shows that data group 2 was decoded as the photo.
     */
    private val photo = ByteArrayOutputStream().also {
        Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
    private val chip = PassportChip(mrz, mapOf(1 to "P<D<<MUSTERMANN<<ERIKA".toByteArray(), 2 to photo))
    /**
     * A getter, so every access calls NfcPassportReader.of again; the tests change chip and
     * nfcEnabled through it between steps of a read.
     */
    private val reader get() = NfcPassportReader.of(RuntimeEnvironment.getApplication())
    private val beeps = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun setUp() {
        // ShadowMediaPlayer plays only data sources it has media info for; this one is declared
        // with a duration of 100 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("android.resource://io.gallero.sdk/${R.raw.bleep}"), ShadowMediaPlayer.MediaInfo(100, 0))
        ShadowMediaPlayer.setCreateListener { _, shadow -> beeps += shadow }
        SavedPhotos.photos.clear()
    }

    private fun start(vararg config: Pair<String, Serializable>): NfcPassportScannerActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(NfcPassportScannerActivity::class.java, Intent().putExtra(EXTRA_CONFIGURATION, hashMapOf(*config)))
            .setup().get()
    }

    private fun NfcPassportScannerActivity.scanMrz() = QrFrames.qrFrame("documentNumber=C01X00T47\nbirthDate=640812\nexpiryDate=310101")
        .let { mrzCameraView.cameraBinding.galleroCameraView.pushFrame(it.data, it.width, it.height) }

    /**
     * Each step advances the main looper by STEP_MS. In the first test, two steps reach the
     * downloading title at 50 % progress, and a third ends the read, so a full read takes three
     * steps.
     */
    private fun steps(n: Int) = repeat(n) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NfcPassportReader.STEP_MS)) }

    @Test
    fun `a scanned MRZ opens the chip, whose data ends the screen and whose photo is saved`() {
        // The chip is set before the MRZ is scanned so that the reader finds it as soon as reading
        // starts.
        reader.chip = chip
        val activity = start("holdOverTheChipTitle" to "Hold", "downloadingDataTitle" to "Reading", "progressBarColor" to Color.GREEN,
            "shouldSavePhotoImageInStorage" to true, "passportPhotoSaveCallback" to SavedPhotos::class.java)
        val view = activity.nfcPassportView
        // A successful MRZ scan plays one beep, closes the MRZ camera and shows the NFC view with
        // the hold title.
        activity.scanMrz()
        assertEquals(listOf(ShadowMediaPlayer.State.STARTED), beeps.map { it.state })
        assertFalse(activity.mrzCameraView.cameraBinding.galleroCameraView.isOpened)
        assertTrue(view.isShown)
        assertEquals("Hold", view.status.text.toString())

        steps(2)
        assertEquals("Reading", view.status.text.toString())
        assertEquals(50, view.progressBar.progress)
        assertEquals(Color.GREEN, view.progressBar.progressTintList!!.defaultColor)
        steps(1)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The passport data comes back serialised under EXTRA_PASSPORT_DATA; the photo is saved
        // because shouldSavePhotoImageInStorage is true and a callback class is given.
        val data = shadowOf(activity).resultIntent.getSerializableExtra(EXTRA_PASSPORT_DATA) as PassportData
        assertArrayEquals(chip.dataGroups[1], data.dataGroups[1])
        assertEquals(Color.RED, SavedPhotos.photos.single().getPixel(2, 3))
    }

    @Test
    fun `each failure shows its title with the retry button, and retry reads again`() {
        // The chip's MRZ differs from the scanned one in birth date only, so the first step fails
        // with the auth title.
        reader.chip = PassportChip(mrz.copy(birthDate = "640813"), chip.dataGroups)
        val activity = start("authErrorTitle" to "Auth", "chipDisabledErrorTitle" to "Off", "noChipErrorTitle" to "None",
            "downloadErrorTitle" to "Broke", "retryButtonTitle" to "Again")
        val view = activity.nfcPassportView
        fun assertFailure(title: String) {
            assertEquals(title, view.status.text.toString())
            assertTrue(view.retryBtn.isShown)
            assertEquals("Again", view.retryBtn.text.toString())
        }
        activity.scanMrz()
        steps(1)
        assertFailure("Auth")

        // Retry hides its button at once; with NFC turned off, the next step fails with the
        // chip-disabled title.
        reader.nfcEnabled = false
        view.retryBtn.performClick()
        assertFalse(view.retryBtn.isShown)
        steps(1)
        assertFailure("Off")

        reader.nfcEnabled = true
        reader.chip = null
        view.retryBtn.performClick()
        steps(1)
        assertFailure("None")

        // The chip is present for two steps and then removed before the third, so the read breaks
        // during download.
        reader.chip = chip
        view.retryBtn.performClick()
        steps(2)
        reader.chip = null
        steps(1)
        assertFailure("Broke")

        reader.chip = chip
        view.retryBtn.performClick()
        // With the chip back, retry needs all three steps again, so a retry starts the read from
        // the beginning.
        steps(3)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun `the photo is not saved without the allowance, and no beep plays when it is off`() {
        reader.chip = chip
        // A callback class alone saves nothing without shouldSavePhotoImageInStorage. With
        // successBeepEnabled false, no MediaPlayer is created at all.
        val activity = start("successBeepEnabled" to false, "passportPhotoSaveCallback" to SavedPhotos::class.java)
        activity.scanMrz()
        steps(3)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(SavedPhotos.photos.isEmpty())
        assertTrue(beeps.isEmpty())
    }
}
