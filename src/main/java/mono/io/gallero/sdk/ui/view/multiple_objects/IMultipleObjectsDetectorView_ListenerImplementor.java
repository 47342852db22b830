/*
 * Implements the multiple-objects detector view's listener in Java by forwarding every callback to
 * a native method whose body lives in the Mono for Android managed runtime. A static block
 * registers the class with that runtime before any instance exists. The constructor then links
 * each new instance to a managed counterpart. A lazily created list keeps Java references added by
 * the runtime alive until they are cleared.
 */
package mono.io.gallero.sdk.ui.view.multiple_objects;


public class IMultipleObjectsDetectorView_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		io.gallero.sdk.ui.view.multiple_objects.IMultipleObjectsDetectorView.Listener
{
	/**
	 * One line per callback in the form native name, JNI signature, handler getter, managed type
	 * and assembly; each line ends in a newline, and the empty string closes the chain.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_cameraPermissionDenied:()V:GetCameraPermissionDeniedHandler:IO.Gallero.Sdk.UI.View.Multiple_objects.IMultipleObjectsDetectorViewListenerInvoker, Gallero.MultipleObjects.UI\n" +
			"n_cameraPermissionGranted:()V:GetCameraPermissionGrantedHandler:IO.Gallero.Sdk.UI.View.Multiple_objects.IMultipleObjectsDetectorViewListenerInvoker, Gallero.MultipleObjects.UI\n" +
			"n_imageSnapped:([BI)V:GetImageSnapped_arrayBIHandler:IO.Gallero.Sdk.UI.View.Multiple_objects.IMultipleObjectsDetectorViewListenerInvoker, Gallero.MultipleObjects.UI\n" +
			"n_onActivateCameraPermission:()V:GetOnActivateCameraPermissionHandler:IO.Gallero.Sdk.UI.View.Multiple_objects.IMultipleObjectsDetectorViewListenerInvoker, Gallero.MultipleObjects.UI\n" +
			"n_onBatchModeClicked:()V:GetOnBatchModeClickedHandler:IO.Gallero.Sdk.UI.View.Multiple_objects.IMultipleObjectsDetectorViewListenerInvoker, Gallero.MultipleObjects.UI\n" +
			"n_onCameraOpened:()V:GetOnCameraOpenedHandler:IO.Gallero.Sdk.UI.View.Multiple_objects.IMultipleObjectsDetectorViewListenerInvoker, Gallero.MultipleObjects.UI\n" +
			"n_onCancelClicked:()V:GetOnCancelClickedHandler:IO.Gallero.Sdk.UI.View.Multiple_objects.IMultipleObjectsDetectorViewListenerInvoker, Gallero.MultipleObjects.UI\n" +
			"n_onFlashClicked:()V:GetOnFlashClickedHandler:IO.Gallero.Sdk.UI.View.Multiple_objects.IMultipleObjectsDetectorViewListenerInvoker, Gallero.MultipleObjects.UI\n" +
			"n_onLicenseInvalid:()V:GetOnLicenseInvalidHandler:IO.Gallero.Sdk.UI.View.Multiple_objects.IMultipleObjectsDetectorViewListenerInvoker, Gallero.MultipleObjects.UI\n" +
			"n_onSaveClicked:()V:GetOnSaveClickedHandler:IO.Gallero.Sdk.UI.View.Multiple_objects.IMultipleObjectsDetectorViewListenerInvoker, Gallero.MultipleObjects.UI\n" +
			"";
		// Runs once at class initialization, so the native methods below are bound before any
		// instance can call them.
		mono.android.Runtime.register ("IO.Gallero.Sdk.UI.View.Multiple_objects.IMultipleObjectsDetectorViewListenerImplementor, Gallero.MultipleObjects.UI", IMultipleObjectsDetectorView_ListenerImplementor.class, __md_methods);
	}


	public IMultipleObjectsDetectorView_ListenerImplementor ()
	{
		super ();
		// Activation runs only when the object is exactly this class, with an empty constructor
		// signature and no arguments; a subclass instance skips it here.
		if (getClass () == IMultipleObjectsDetectorView_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("IO.Gallero.Sdk.UI.View.Multiple_objects.IMultipleObjectsDetectorViewListenerImplementor, Gallero.MultipleObjects.UI", "", this, new java.lang.Object[] {  });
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
	 * The byte array and int are passed on unchanged, including a null array.
	 */
	public void imageSnapped (byte[] p0, int p1)
	{
		n_imageSnapped (p0, p1);
	}

	private native void n_imageSnapped (byte[] p0, int p1);


	public void onActivateCameraPermission ()
	{
		n_onActivateCameraPermission ();
	}

	private native void n_onActivateCameraPermission ();


	public void onBatchModeClicked ()
	{
		n_onBatchModeClicked ();
	}

	private native void n_onBatchModeClicked ();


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


	public void onLicenseInvalid ()
	{
		n_onLicenseInvalid ();
	}

	private native void n_onLicenseInvalid ();


	public void onSaveClicked ()
	{
		n_onSaveClicked ();
	}

	private native void n_onSaveClicked ();

	/**
	 * Stays null until the first added reference, so an instance that never gets one allocates no
	 * list.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Lazy creation means clearing before any add does nothing.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it allocated for later adds.
		if (refList != null)
			refList.clear ();
	}
}
