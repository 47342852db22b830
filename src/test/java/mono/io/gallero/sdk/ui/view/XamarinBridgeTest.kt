package mono.io.gallero.sdk.ui.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PreviewFrame
import io.gallero.sdk.camera.QrFrames
import io.gallero.sdk.ui.view.base.EXTRA_CONFIGURATION
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.ui.view.nfc.NfcPassportScannerActivity
import mono.android.Runtime
import mono.android.TypeManager
import mono.io.gallero.sdk.ui.view.barcode.batch.IBatchBarcodeListView_ListenerImplementor
import mono.io.gallero.sdk.ui.view.genericdocument.IGenericDocumentCameraView_ListenerImplementor
import mono.io.gallero.sdk.ui.view.genericdocument.list.IGenericDocumentFieldListView_ListenerImplementor
import mono.io.gallero.sdk.ui.view.hic.IHealthInsuranceCardCameraView_ListenerImplementor
import mono.io.gallero.sdk.ui.view.licenseplate.ILicensePlateScannerView_ListenerImplementor
import mono.io.gallero.sdk.ui.view.mrz.IMRZCameraView_ListenerImplementor
import mono.io.gallero.sdk.ui.view.multiple_objects.IMultipleObjectsDetectorView_ListenerImplementor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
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
import java.lang.reflect.Modifier

/** The managed (.NET) side of the implementors' native methods, played here: each call is recorded. */
object ManagedSide {
  val calls = mutableListOf<Pair<String, List<Any?>>>()
  fun record(vararg args: Any?) {
    calls += Throwable().stackTrace.first { it.methodName.startsWith("n_") }.methodName to args.toList()
  }
}

@Implements(IBatchBarcodeListView_ListenerImplementor::class)
class BatchBarcodeManaged {
  @Implementation protected fun n_clearClick() = ManagedSide.record()
  @Implementation protected fun n_deleteScannedBarcode(p0: BarcodeItem?) = ManagedSide.record(p0)
  @Implementation protected fun n_detailsClosed() = ManagedSide.record()
  @Implementation protected fun n_detailsOpened() = ManagedSide.record()
  @Implementation protected fun n_submitButtonClick() = ManagedSide.record()
}

@Implements(IGenericDocumentCameraView_ListenerImplementor::class)
class GenericDocumentCameraManaged {
  @Implementation protected fun n_cameraPermissionDenied() = ManagedSide.record()
  @Implementation protected fun n_cameraPermissionGranted() = ManagedSide.record()
  @Implementation protected fun n_documentScanned(p0: FrameHandlerResult<*, *>?) = ManagedSide.record(p0)
  @Implementation protected fun n_onActivateCameraPermission() = ManagedSide.record()
  @Implementation protected fun n_onCameraOpened() = ManagedSide.record()
  @Implementation protected fun n_onCancelClicked() = ManagedSide.record()
  @Implementation protected fun n_onFlashClicked() = ManagedSide.record()
}

@Implements(IGenericDocumentFieldListView_ListenerImplementor::class)
class GenericDocumentFieldListManaged {
  @Implementation protected fun n_clearClick() = ManagedSide.record()
  @Implementation protected fun n_detailsClosed() = ManagedSide.record()
  @Implementation protected fun n_detailsOpened() = ManagedSide.record()
  @Implementation protected fun n_submitButtonClick() = ManagedSide.record()
}

@Implements(IHealthInsuranceCardCameraView_ListenerImplementor::class)
class HealthInsuranceCardManaged {
  @Implementation protected fun n_cameraPermissionDenied() = ManagedSide.record()
  @Implementation protected fun n_cameraPermissionGranted() = ManagedSide.record()
  @Implementation protected fun n_healthInsuranceCardScanned(p0: FrameHandlerResult<*, *>?) = ManagedSide.record(p0)
  @Implementation protected fun n_onActivateCameraPermission() = ManagedSide.record()
  @Implementation protected fun n_onCameraOpened() = ManagedSide.record()
  @Implementation protected fun n_onCancelClicked() = ManagedSide.record()
  @Implementation protected fun n_onFlashClicked() = ManagedSide.record()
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

@Implements(IMRZCameraView_ListenerImplementor::class)
class MRZManaged {
  @Implementation protected fun n_cameraPermissionDenied() = ManagedSide.record()
  @Implementation protected fun n_cameraPermissionGranted() = ManagedSide.record()
  @Implementation protected fun n_mrzCodeScanned(p0: FrameHandlerResult<*, *>?) = ManagedSide.record(p0)
  @Implementation protected fun n_onActivateCameraPermission() = ManagedSide.record()
  @Implementation protected fun n_onCameraOpened() = ManagedSide.record()
  @Implementation protected fun n_onCancelClicked() = ManagedSide.record()
  @Implementation protected fun n_onFlashClicked() = ManagedSide.record()
}

@Implements(IMultipleObjectsDetectorView_ListenerImplementor::class)
class MultipleObjectsManaged {
  @Implementation protected fun n_cameraPermissionDenied() = ManagedSide.record()
  @Implementation protected fun n_cameraPermissionGranted() = ManagedSide.record()
  @Implementation protected fun n_imageSnapped(p0: ByteArray?, p1: Int) = ManagedSide.record(p0, p1)
  @Implementation protected fun n_onActivateCameraPermission() = ManagedSide.record()
  @Implementation protected fun n_onBatchModeClicked() = ManagedSide.record()
  @Implementation protected fun n_onCameraOpened() = ManagedSide.record()
  @Implementation protected fun n_onCancelClicked() = ManagedSide.record()
  @Implementation protected fun n_onFlashClicked() = ManagedSide.record()
  @Implementation protected fun n_onLicenseInvalid() = ManagedSide.record()
  @Implementation protected fun n_onSaveClicked() = ManagedSide.record()
}

private val implementors = listOf(
    IBatchBarcodeListView_ListenerImplementor::class.java, IGenericDocumentCameraView_ListenerImplementor::class.java,
    IGenericDocumentFieldListView_ListenerImplementor::class.java, IHealthInsuranceCardCameraView_ListenerImplementor::class.java,
    ILicensePlateScannerView_ListenerImplementor::class.java, IMRZCameraView_ListenerImplementor::class.java,
    IMultipleObjectsDetectorView_ListenerImplementor::class.java)

private val subclasses: List<Class<*>> = listOf(
    object : IBatchBarcodeListView_ListenerImplementor() {}.javaClass, object : IGenericDocumentCameraView_ListenerImplementor() {}.javaClass,
    object : IGenericDocumentFieldListView_ListenerImplementor() {}.javaClass, object : IHealthInsuranceCardCameraView_ListenerImplementor() {}.javaClass,
    object : ILicensePlateScannerView_ListenerImplementor() {}.javaClass, object : IMRZCameraView_ListenerImplementor() {}.javaClass,
    object : IMultipleObjectsDetectorView_ListenerImplementor() {}.javaClass)

@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["mono.io.gallero"],
    shadows = [BatchBarcodeManaged::class, GenericDocumentFieldListManaged::class, GenericDocumentCameraManaged::class,
      HealthInsuranceCardManaged::class, LicensePlateManaged::class, MRZManaged::class, MultipleObjectsManaged::class]
)
class XamarinBridgeTest {

  private val samples = mapOf<Class<*>, Any>(
      FrameHandlerResult::class.java to FrameHandlerResult.Success("result"), BarcodeItem::class.java to BarcodeItem(BarcodeFormat.QR_CODE, "item"),
      ByteArray::class.java to byteArrayOf(1, 2), Integer.TYPE to 90)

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
    activity.scannerView.addListener(host)
    repeat(2) { QrFrames.qrFrame("licensePlate=B AB 123").into(activity.scannerView.binding.galleroCameraView) }
    activity.scannerView.binding.cancelBtn.performClick()

    val (scanned, result) = ManagedSide.calls[0]
    assertEquals("n_licensePlateScanned", scanned)
    assertEquals("B AB 123", ((result[0] as FrameHandlerResult.Success<*>).value as io.gallero.sdk.licenseplate.LicensePlateScannerResult).licensePlate)
    assertEquals("n_onCancelClicked" to emptyList<Any?>(), ManagedSide.calls[1])
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    assertTrue(Runtime.registrations.containsKey(ILicensePlateScannerView_ListenerImplementor::class.java))
  }

  @Test
  fun `a host listener on the MRZ view hears the camera opening and the scanned MRZ`() {
    val activity = Robolectric.buildActivity(NfcPassportScannerActivity::class.java, Intent().putExtra(EXTRA_CONFIGURATION, hashMapOf<String, java.io.Serializable>())).setup().get()
    activity.mrzCameraView.addListener(IMRZCameraView_ListenerImplementor())
    activity.mrzCameraPresenter.cameraPermissionGranted()
    QrFrames.qrFrame("documentNumber=C01X00T47\nbirthDate=640812\nexpiryDate=310101").into(activity.mrzCameraView.cameraBinding.galleroCameraView)

    assertEquals(listOf("n_onCameraOpened", "n_mrzCodeScanned"), ManagedSide.calls.map { it.first })
  }

  @Test
  fun `every implementor forwards each listener call to its native method with its arguments unchanged`() {
    for (cls in implementors) {
      val instance = cls.getDeclaredConstructor().newInstance()
      for (method in cls.interfaces.single { it.simpleName == "Listener" }.methods) {
        val args = method.parameterTypes.map { samples.getValue(it) }
        method.invoke(instance, *args.toTypedArray())
        val (called, passed) = ManagedSide.calls.last()
        assertEquals("n_${method.name}", called)
        args.zip(passed).forEach { (given, received) -> assertSame(given, received) }
      }
    }
  }
}

/** Outside Robolectric, whose instrumentation drops the native modifier: the classes as Xamarin loads them. */
class XamarinRegistrationTest {

  private fun jni(type: Class<*>): String = when {
    type == Void.TYPE -> "V"
    type == Integer.TYPE -> "I"
    type == java.lang.Byte.TYPE -> "B"
    type.isArray -> "[" + jni(type.componentType)
    else -> "L" + type.name.replace('.', '/') + ";"
  }

  @Test
  fun `every implementor registers its table, activates once and declares each native method of it`() {
    for ((cls, subclass) in implementors.zip(subclasses)) {
      val registration = Runtime.registrations.getValue(Class.forName(cls.name))
      assertEquals(cls.getField("__md_methods").get(null), registration.methods)

      TypeManager.activations.clear()
      val instance = cls.getDeclaredConstructor().newInstance()
      subclass.getDeclaredConstructor().newInstance()
      assertEquals(1, TypeManager.activations.size)
      assertSame(instance, TypeManager.activations[0].instance)
      assertEquals(registration.typeAndAssembly, TypeManager.activations[0].typeAndAssembly)

      for (entry in registration.methods.lines().filter { it.isNotEmpty() }) {
        val (name, signature) = entry.split(':')
        val native = cls.declaredMethods.single { it.name == name }
        assertTrue(entry, Modifier.isNative(native.modifiers))
        assertEquals(entry, signature, native.parameterTypes.joinToString("", "(", ")") { jni(it) } + jni(native.returnType))
      }
    }
  }
}
