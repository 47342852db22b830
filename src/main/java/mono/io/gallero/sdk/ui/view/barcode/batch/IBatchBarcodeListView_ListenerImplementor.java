/*
 * Forwards the batch barcode list view's listener callbacks from Java to a managed peer through
 * the Mono runtime. The static block registers the class with its method table, the constructor
 * activates the managed counterpart, and each listener method hands off to a native method bound
 * to a managed handler. A lazily created list holds extra Java objects for as long as this
 * instance is reachable.
 */
package mono.io.gallero.sdk.ui.view.barcode.batch;

public class IBatchBarcodeListView_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		io.gallero.sdk.ui.view.barcode.batch.IBatchBarcodeListView.Listener
{
/** @hide */
	public static final String __md_methods = 
			"n_clearClick:()V:GetClearClickHandler:IO.Gallero.Sdk.UI.View.Barcode.Batch.IBatchBarcodeListViewListenerInvoker, Gallero.Barcode.UI\n" +
			"n_deleteScannedBarcode:(Lio/gallero/sdk/barcode/entity/BarcodeItem;)V:GetDeleteScannedBarcode_Lio_gallero_sdk_barcode_entity_BarcodeItem_Handler:IO.Gallero.Sdk.UI.View.Barcode.Batch.IBatchBarcodeListViewListenerInvoker, Gallero.Barcode.UI\n" +
			"n_detailsClosed:()V:GetDetailsClosedHandler:IO.Gallero.Sdk.UI.View.Barcode.Batch.IBatchBarcodeListViewListenerInvoker, Gallero.Barcode.UI\n" +
			"n_detailsOpened:()V:GetDetailsOpenedHandler:IO.Gallero.Sdk.UI.View.Barcode.Batch.IBatchBarcodeListViewListenerInvoker, Gallero.Barcode.UI\n" +
			"n_submitButtonClick:()V:GetSubmitButtonClickHandler:IO.Gallero.Sdk.UI.View.Barcode.Batch.IBatchBarcodeListViewListenerInvoker, Gallero.Barcode.UI\n" +
			"";
	static {
		// Runs once, at class initialization and before any instance exists. Each __md_methods
		// entry joins a native method name and JNI signature to a handler getter on the named
		// invoker type, which is how the native calls below get bound.
		mono.android.Runtime.register ("IO.Gallero.Sdk.UI.View.Barcode.Batch.IBatchBarcodeListViewListenerImplementor, Gallero.Barcode.UI", IBatchBarcodeListView_ListenerImplementor.class, __md_methods);
	}


	public IBatchBarcodeListView_ListenerImplementor ()
	{
		super ();
		// Only a direct instance of this exact class triggers activation here, with no arguments;
		// a subclass instance skips this step.
		if (this.getClass () == IBatchBarcodeListView_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("IO.Gallero.Sdk.UI.View.Barcode.Batch.IBatchBarcodeListViewListenerImplementor, Gallero.Barcode.UI", "", this, new java.lang.Object[] {  });
	}


	public void clearClick ()
	{
		n_clearClick ();
	}

	private native void n_clearClick ();


	public void deleteScannedBarcode (io.gallero.sdk.barcode.entity.BarcodeItem item)
	{
		// The item goes through unchanged, null included, since nothing is checked on the Java
		// side.
		n_deleteScannedBarcode (item);
	}

	private native void n_deleteScannedBarcode (io.gallero.sdk.barcode.entity.BarcodeItem item);


	public void detailsClosed ()
	{
		n_detailsClosed ();
	}

	private native void n_detailsClosed ();


	public void detailsOpened ()
	{
		n_detailsOpened ();
	}

	private native void n_detailsOpened ();


	public void submitButtonClick ()
	{
		n_submitButtonClick ();
	}

	private native void n_submitButtonClick ();

	/**
	 * Objects stored here stay strongly reachable until cleared or until this instance itself
	 * becomes unreachable.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated, and does nothing if no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
