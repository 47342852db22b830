/*
 * Java peer that lets managed .NET code implement the MRZ camera view's listener. The static block
 * registers the native methods with their managed handlers, the constructor activates the matching
 * managed object, and each public callback hands control to its native method. The reference list
 * keeps Java objects reachable for the managed side until cleared.
 */
package mono.io.gallero.sdk.ui.view.mrz;

public class IMRZCameraView_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		io.gallero.sdk.ui.view.mrz.IMRZCameraView.Listener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Entries are newline-separated: native method name, JNI signature, managed handler
		// getter, and the managed type providing it.
		__md_methods = 
			"n_cameraPermissionDenied:()V:GetCameraPermissionDeniedHandler:IO.Gallero.Sdk.UI.View.Mrz.IMRZCameraViewListenerInvoker, Gallero.MRZ.UI\n" +
			"n_cameraPermissionGranted:()V:GetCameraPermissionGrantedHandler:IO.Gallero.Sdk.UI.View.Mrz.IMRZCameraViewListenerInvoker, Gallero.MRZ.UI\n" +
			"n_mrzCodeScanned:(Lio/gallero/sdk/camera/FrameHandlerResult;)V:GetMrzCodeScanned_Lio_gallero_sdk_camera_FrameHandlerResult_Handler:IO.Gallero.Sdk.UI.View.Mrz.IMRZCameraViewListenerInvoker, Gallero.MRZ.UI\n" +
			"n_onActivateCameraPermission:()V:GetOnActivateCameraPermissionHandler:IO.Gallero.Sdk.UI.View.Mrz.IMRZCameraViewListenerInvoker, Gallero.MRZ.UI\n" +
			"n_onCameraOpened:()V:GetOnCameraOpenedHandler:IO.Gallero.Sdk.UI.View.Mrz.IMRZCameraViewListenerInvoker, Gallero.MRZ.UI\n" +
			"n_onCancelClicked:()V:GetOnCancelClickedHandler:IO.Gallero.Sdk.UI.View.Mrz.IMRZCameraViewListenerInvoker, Gallero.MRZ.UI\n" +
			"n_onFlashClicked:()V:GetOnFlashClickedHandler:IO.Gallero.Sdk.UI.View.Mrz.IMRZCameraViewListenerInvoker, Gallero.MRZ.UI\n" +
			"";
		// Executes at class load, so every native method is bound before the first callback
		// arrives.
		mono.android.Runtime.register ("IO.Gallero.Sdk.UI.View.Mrz.IMRZCameraViewListenerImplementor, Gallero.MRZ.UI", IMRZCameraView_ListenerImplementor.class, __md_methods);
	}


	public IMRZCameraView_ListenerImplementor ()
	{
		super ();
		// Only a direct instance of this class triggers activation here; a subclass instance skips
		// it.
		if (getClass () == IMRZCameraView_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("IO.Gallero.Sdk.UI.View.Mrz.IMRZCameraViewListenerImplementor, Gallero.MRZ.UI", "", this, new java.lang.Object[] {  });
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
	 * The frame result reaches managed code unchanged, null included, with no Java-side check.
	 */
	public void mrzCodeScanned (io.gallero.sdk.camera.FrameHandlerResult result)
	{
		n_mrzCodeScanned (result);
	}

	private native void n_mrzCodeScanned (io.gallero.sdk.camera.FrameHandlerResult p0);


	public void onActivateCameraPermission ()
	{
		n_onActivateCameraPermission ();
	}

	private native void n_onActivateCameraPermission ();


	/**
	 * Every callback here carries no Java-side logic; its effect comes only from the managed
	 * handler.
	 */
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
	 * Holds strong references so added objects stay reachable while this peer is; created on the
	 * first addition.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clears the held references but keeps the list; before any addition this does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
