/*
 * Java peer through which managed .NET code implements the license plate scanner view's listener.
 * Registering in the static block ties each private native method to a managed handler, the
 * constructor activates the managed object, and each public callback only forwards to its native
 * method. A lazily created list holds Java objects reachable for the managed side until cleared.
 */
package mono.io.gallero.sdk.ui.view.licenseplate;

public class ILicensePlateScannerView_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		io.gallero.sdk.ui.view.licenseplate.ILicensePlateScannerView.Listener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line holds a native method name, its JNI signature, the managed handler getter and
		// the hosting managed type; the six entries match the six native methods below.
		__md_methods = 
			"n_cameraPermissionDenied:()V:GetCameraPermissionDeniedHandler:IO.Gallero.Sdk.UI.View.Licenseplate.ILicensePlateScannerViewListenerInvoker, Gallero.LicensePlate.UI\n" +
			"n_cameraPermissionGranted:()V:GetCameraPermissionGrantedHandler:IO.Gallero.Sdk.UI.View.Licenseplate.ILicensePlateScannerViewListenerInvoker, Gallero.LicensePlate.UI\n" +
			"n_licensePlateScanned:(Lio/gallero/sdk/camera/FrameHandlerResult;)V:GetLicensePlateScanned_Lio_gallero_sdk_camera_FrameHandlerResult_Handler:IO.Gallero.Sdk.UI.View.Licenseplate.ILicensePlateScannerViewListenerInvoker, Gallero.LicensePlate.UI\n" +
			"n_onActivateCameraPermission:()V:GetOnActivateCameraPermissionHandler:IO.Gallero.Sdk.UI.View.Licenseplate.ILicensePlateScannerViewListenerInvoker, Gallero.LicensePlate.UI\n" +
			"n_onCancelClicked:()V:GetOnCancelClickedHandler:IO.Gallero.Sdk.UI.View.Licenseplate.ILicensePlateScannerViewListenerInvoker, Gallero.LicensePlate.UI\n" +
			"n_onFlashClicked:()V:GetOnFlashClickedHandler:IO.Gallero.Sdk.UI.View.Licenseplate.ILicensePlateScannerViewListenerInvoker, Gallero.LicensePlate.UI\n" +
			"";
		// Happens once when the class loads, so all native bindings exist before any instance can
		// call them.
		mono.android.Runtime.register ("IO.Gallero.Sdk.UI.View.Licenseplate.ILicensePlateScannerViewListenerImplementor, Gallero.LicensePlate.UI", ILicensePlateScannerView_ListenerImplementor.class, __md_methods);
	}


	public ILicensePlateScannerView_ListenerImplementor ()
	{
		super ();
		// The class comparison limits activation to direct instances of this class; a subclass
		// instance does not activate it here.
		if (getClass () == ILicensePlateScannerView_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("IO.Gallero.Sdk.UI.View.Licenseplate.ILicensePlateScannerViewListenerImplementor, Gallero.LicensePlate.UI", "", this, new java.lang.Object[] {  });
	}


	public void cameraPermissionDenied ()
	{
		n_cameraPermissionDenied ();
	}

	private native void n_cameraPermissionDenied ();


	public void cameraPermissionGranted ()
	{
		n_cameraPermissionGranted ();
	}

	private native void n_cameraPermissionGranted ();


	/**
	 * Forwards the scan result to managed code as received, null included; nothing is validated
	 * here.
	 */
	public void licensePlateScanned (io.gallero.sdk.camera.FrameHandlerResult result)
	{
		n_licensePlateScanned (result);
	}

	private native void n_licensePlateScanned (io.gallero.sdk.camera.FrameHandlerResult p0);


	public void onActivateCameraPermission ()
	{
		n_onActivateCameraPermission ();
	}

	private native void n_onActivateCameraPermission ();


	public void onCancelClicked ()
	{
		n_onCancelClicked ();
	}

	private native void n_onCancelClicked ();


	/**
	 * As with the other callbacks, the Java side adds no logic, so behaviour lives entirely in the
	 * registered managed handler.
	 */
	public void onFlashClicked ()
	{
		n_onFlashClicked ();
	}

	private native void n_onFlashClicked ();

	/**
	 * Keeps added objects strongly reachable from this peer; stays null until the first addition.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing drops the held references while keeping the list for reuse; with no prior addition
	 * this is a no-op.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
