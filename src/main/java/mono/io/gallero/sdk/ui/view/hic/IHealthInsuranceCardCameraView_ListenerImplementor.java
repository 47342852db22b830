/*
 * Lets managed .NET code stand behind the Java listener of the health insurance card camera view.
 * The static block binds each private native method to a managed handler, the constructor attaches
 * the managed object, and each public callback forwards straight to its native counterpart. The
 * reference list keeps Java objects reachable on the managed side's behalf until it is cleared.
 */
package mono.io.gallero.sdk.ui.view.hic;

public class IHealthInsuranceCardCameraView_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		io.gallero.sdk.ui.view.hic.IHealthInsuranceCardCameraView.Listener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry names a native method, gives its JNI signature and the
		// managed handler getter, and names the managed type that hosts it; the trailing empty
		// string only closes the concatenation.
		__md_methods = 
			"n_cameraPermissionDenied:()V:GetCameraPermissionDeniedHandler:IO.Gallero.Sdk.UI.View.Hic.IHealthInsuranceCardCameraViewListenerInvoker, Gallero.EHIC.UI\n" +
			"n_cameraPermissionGranted:()V:GetCameraPermissionGrantedHandler:IO.Gallero.Sdk.UI.View.Hic.IHealthInsuranceCardCameraViewListenerInvoker, Gallero.EHIC.UI\n" +
			"n_healthInsuranceCardScanned:(Lio/gallero/sdk/camera/FrameHandlerResult;)V:GetHealthInsuranceCardScanned_Lio_gallero_sdk_camera_FrameHandlerResult_Handler:IO.Gallero.Sdk.UI.View.Hic.IHealthInsuranceCardCameraViewListenerInvoker, Gallero.EHIC.UI\n" +
			"n_onActivateCameraPermission:()V:GetOnActivateCameraPermissionHandler:IO.Gallero.Sdk.UI.View.Hic.IHealthInsuranceCardCameraViewListenerInvoker, Gallero.EHIC.UI\n" +
			"n_onCameraOpened:()V:GetOnCameraOpenedHandler:IO.Gallero.Sdk.UI.View.Hic.IHealthInsuranceCardCameraViewListenerInvoker, Gallero.EHIC.UI\n" +
			"n_onCancelClicked:()V:GetOnCancelClickedHandler:IO.Gallero.Sdk.UI.View.Hic.IHealthInsuranceCardCameraViewListenerInvoker, Gallero.EHIC.UI\n" +
			"n_onFlashClicked:()V:GetOnFlashClickedHandler:IO.Gallero.Sdk.UI.View.Hic.IHealthInsuranceCardCameraViewListenerInvoker, Gallero.EHIC.UI\n" +
			"";
		// Runs once at class load, before any instance exists, so every native method below is
		// bound before the first callback can reach it.
		mono.android.Runtime.register ("IO.Gallero.Sdk.UI.View.Hic.IHealthInsuranceCardCameraViewListenerImplementor, Gallero.EHIC.UI", IHealthInsuranceCardCameraView_ListenerImplementor.class, __md_methods);
	}


	public IHealthInsuranceCardCameraView_ListenerImplementor ()
	{
		super ();
		// Activation runs only for exact instances of this class, with no constructor arguments; a
		// subclass instance skips it here.
		if (getClass () == IHealthInsuranceCardCameraView_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("IO.Gallero.Sdk.UI.View.Hic.IHealthInsuranceCardCameraViewListenerImplementor, Gallero.EHIC.UI", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Like every callback in this class, it does nothing on the Java side beyond calling the
	 * native method registered for it.
	 */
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
	 * The scan result is passed on unchanged, null included, with no check on the Java side.
	 */
	public void healthInsuranceCardScanned (io.gallero.sdk.camera.FrameHandlerResult result)
	{
		n_healthInsuranceCardScanned (result);
	}

	private native void n_healthInsuranceCardScanned (io.gallero.sdk.camera.FrameHandlerResult p0);


	public void onActivateCameraPermission ()
	{
		n_onActivateCameraPermission ();
	}

	private native void n_onActivateCameraPermission ();


	public void onCameraOpened ()
	{
		n_onCameraOpened ();
	}

	private native void n_onCameraOpened ();


	public void onCancelClicked ()
	{
		n_onCancelClicked ();
	}

	private native void n_onCancelClicked ();


	public void onFlashClicked ()
	{
		n_onFlashClicked ();
	}

	private native void n_onFlashClicked ();

	/**
	 * Strong references held here keep added objects reachable as long as this peer is; the list
	 * is created lazily, so null means nothing was added yet.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated for later additions; called before any addition it
	 * does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
