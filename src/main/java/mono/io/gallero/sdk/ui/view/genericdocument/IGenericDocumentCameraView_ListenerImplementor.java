/*
 * Passes each callback of the generic document camera view listener, covering camera permission
 * outcomes, scan results, camera opening and the cancel and flash buttons, to a managed peer
 * through the Mono runtime. When the class loads, it registers itself with a table of seven native
 * methods. The constructor then activates the managed object. Each public method forwards its call
 * to a private native counterpart that has been bound to a managed handler, and it adds no logic
 * of its own. The monodroid reference methods manage a list that keeps added Java objects
 * reachable while this instance is alive.
 */
package mono.io.gallero.sdk.ui.view.genericdocument;

public class IGenericDocumentCameraView_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		io.gallero.sdk.ui.view.genericdocument.IGenericDocumentCameraView.Listener
{
/** @hide */
	public static final String __md_methods = 
			"n_cameraPermissionDenied:()V:GetCameraPermissionDeniedHandler:IO.Gallero.Sdk.UI.View.Genericdocument.IGenericDocumentCameraViewListenerInvoker, Gallero.GenericDocument.UI\n" +
			"n_cameraPermissionGranted:()V:GetCameraPermissionGrantedHandler:IO.Gallero.Sdk.UI.View.Genericdocument.IGenericDocumentCameraViewListenerInvoker, Gallero.GenericDocument.UI\n" +
			"n_documentScanned:(Lio/gallero/sdk/camera/FrameHandlerResult;)V:GetDocumentScanned_Lio_gallero_sdk_camera_FrameHandlerResult_Handler:IO.Gallero.Sdk.UI.View.Genericdocument.IGenericDocumentCameraViewListenerInvoker, Gallero.GenericDocument.UI\n" +
			"n_onActivateCameraPermission:()V:GetOnActivateCameraPermissionHandler:IO.Gallero.Sdk.UI.View.Genericdocument.IGenericDocumentCameraViewListenerInvoker, Gallero.GenericDocument.UI\n" +
			"n_onCameraOpened:()V:GetOnCameraOpenedHandler:IO.Gallero.Sdk.UI.View.Genericdocument.IGenericDocumentCameraViewListenerInvoker, Gallero.GenericDocument.UI\n" +
			"n_onCancelClicked:()V:GetOnCancelClickedHandler:IO.Gallero.Sdk.UI.View.Genericdocument.IGenericDocumentCameraViewListenerInvoker, Gallero.GenericDocument.UI\n" +
			"n_onFlashClicked:()V:GetOnFlashClickedHandler:IO.Gallero.Sdk.UI.View.Genericdocument.IGenericDocumentCameraViewListenerInvoker, Gallero.GenericDocument.UI\n" +
			"";
	static {
		// This registration must finish before any native method runs; the static initializer
		// guarantees that by running ahead of the first constructor call. Every line in the method
		// table names a native method, its JNI signature, a handler getter and the invoker type in
		// its assembly.
		mono.android.Runtime.register ("IO.Gallero.Sdk.UI.View.Genericdocument.IGenericDocumentCameraViewListenerImplementor, Gallero.GenericDocument.UI", IGenericDocumentCameraView_ListenerImplementor.class, __md_methods);
	}


	public IGenericDocumentCameraView_ListenerImplementor ()
	{
		super ();
		// The exact-class test restricts managed activation to plain instances of this class,
		// passing an empty constructor signature and no arguments.
		if (this.getClass () == IGenericDocumentCameraView_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("IO.Gallero.Sdk.UI.View.Genericdocument.IGenericDocumentCameraViewListenerImplementor, Gallero.GenericDocument.UI", "", this, new java.lang.Object[] {  });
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


	public void documentScanned (io.gallero.sdk.camera.FrameHandlerResult result)
	{
		// The scan result is forwarded as received; any null handling happens on the managed side,
		// if anywhere.
		n_documentScanned (result);
	}

	private native void n_documentScanned (io.gallero.sdk.camera.FrameHandlerResult result);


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
	 * The list is not created until the first add, so an instance that never receives a reference
	 * never allocates it.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Duplicates are kept, so adding one object twice stores two entries.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
