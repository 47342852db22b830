/*
 * Checks that a listener of type ILicensePlateScannerView_ListenerImplementor, added to the
 * licence plate scanner view, forwards the view's events to its n_ methods. Robolectric
 * instruments the mono.io.gallero package and swaps those methods for LicensePlateManaged's, and
 * each of them records the n_ method's name and arguments into ManagedSide.calls. The test then
 * checks the order and contents of the recorded calls, the activity result, and that the
 * implementor class appears in Runtime.registrations.
 */
package mono.io.gallero.sdk.ui.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.ui.view.base.EXTRA_CONFIGURATION
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import mono.android.Runtime
import mono.io.gallero.sdk.ui.view.licenseplate.ILicensePlateScannerView_ListenerImplementor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The managed (.NET) side of the implementors' native methods, played here: each call is recorded. */
object ManagedSide {
  /**
   * Shared by all tests and cleared in grantCamera before each one.
   */
  val calls = mutableListOf<Pair<String, List<Any?>>>()
  fun record(vararg args: Any?) {
    // The name is taken from a fresh Throwable's stack: the first frame whose method starts with
    // "n_" is the shadowed method that called record. Called outside such a method, first() throws
    // NoSuchElementException.
    calls += Throwable().stackTrace.first { it.methodName.startsWith("n_") }.methodName to args.toList()
  }
}

@Implements(ILicensePlateScannerView_ListenerImplementor::class)
class LicensePlateManaged {
  @Implementation protected fun n_cameraPermissionDenied() = ManagedSide.record()
  @Implementation protected fun n_cameraPermissionGranted() = ManagedSide.record()
  @Implementation protected fun n_licensePlateScanned(p0: FrameHandlerResult<*, *>?) = ManagedSide.record(p0)
  @Implementation protected fun n_onActivateCameraPermission() = ManagedSide.record()
  @Implementation protected fun n_onCancelClicked() = ManagedSide.record()
  @Implementation protected fun n_onFlashClicked() = ManagedSide.record()
}

/**
 * Robolectric applies shadows only to classes it instruments, so the mono.io.gallero package is
 * added to instrumentedPackages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["mono.io.gallero"],
    shadows = [LicensePlateManaged::class]
)
class XamarinBridgeTest {

  @Before
  fun grantCamera() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    ManagedSide.calls.clear()
  }

  private fun PreviewFrame.into(camera: io.gallero.sdk.camera.GalleroCameraView) = camera.pushFrame(data, width, height)

  @Test
  fun `a host listener on the licence plate view hears through the bridge what the presenter hears`() {
    val activity = Robolectric.buildActivity(LicensePlateScannerActivity::class.java, Intent().putExtra(EXTRA_CONFIGURATION, hashMapOf<String, java.io.Serializable>())).setup().get()
    val host = ILicensePlateScannerView_ListenerImplementor()
    // The host is added after setup(), so only events after that point can reach it.
    activity.scannerView.addListener(host)
    // Two agreeing plate frames trigger the scanned event, as in the licence plate activity test.
    repeat(2) { QrFrames.qrFrame("licensePlate=B AB 123").into(activity.scannerView.binding.galleroCameraView) }
    activity.scannerView.binding.cancelBtn.performClick()

    // The first recorded call carries a Success whose value holds the plate from the frames; the
    // second is the cancel click, which has no arguments.
    val (scanned, result) = ManagedSide.calls[0]
    assertEquals("n_licensePlateScanned", scanned)
    assertEquals("B AB 123", ((result[0] as FrameHandlerResult.Success<*>).value as io.gallero.sdk.licenseplate.LicensePlateScannerResult).licensePlate)
    assertEquals("n_onCancelClicked" to emptyList<Any?>(), ManagedSide.calls[1])
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    // The implementor class is expected to have an entry in Runtime.registrations once the host
    // has been created and added.
    assertTrue(Runtime.registrations.containsKey(ILicensePlateScannerView_ListenerImplementor::class.java))
  }
}
