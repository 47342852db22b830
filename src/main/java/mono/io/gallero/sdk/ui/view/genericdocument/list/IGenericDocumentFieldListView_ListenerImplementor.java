/*
 * Forwards the generic document field list view's four listener callbacks (clear, submit, and
 * details opened or closed) to a managed peer via the Mono runtime. Class loading registers the
 * method table, construction activates the managed object, and each callback calls a native method
 * bound to a managed handler.
 */
package mono.io.gallero.sdk.ui.view.genericdocument.list;

public class IGenericDocumentFieldListView_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		io.gallero.sdk.ui.view.genericdocument.list.IGenericDocumentFieldListView.Listener
{
/** @hide */
	public static final String __md_methods = 
			"n_clearClick:()V:GetClearClickHandler:IO.Gallero.Sdk.UI.View.Genericdocument.List.IGenericDocumentFieldListViewListenerInvoker, Gallero.GenericDocument.UI\n" +
			"n_detailsClosed:()V:GetDetailsClosedHandler:IO.Gallero.Sdk.UI.View.Genericdocument.List.IGenericDocumentFieldListViewListenerInvoker, Gallero.GenericDocument.UI\n" +
			"n_detailsOpened:()V:GetDetailsOpenedHandler:IO.Gallero.Sdk.UI.View.Genericdocument.List.IGenericDocumentFieldListViewListenerInvoker, Gallero.GenericDocument.UI\n" +
			"n_submitButtonClick:()V:GetSubmitButtonClickHandler:IO.Gallero.Sdk.UI.View.Genericdocument.List.IGenericDocumentFieldListViewListenerInvoker, Gallero.GenericDocument.UI\n" +
			"";
	static {
		// Runs once when the class initializes and binds the four native methods through their
		// handler getters on the listed invoker type.
		mono.android.Runtime.register ("IO.Gallero.Sdk.UI.View.Genericdocument.List.IGenericDocumentFieldListViewListenerImplementor, Gallero.GenericDocument.UI", IGenericDocumentFieldListView_ListenerImplementor.class, __md_methods);
	}


	public IGenericDocumentFieldListView_ListenerImplementor ()
	{
		super ();
		// Subclass instances fail this check, so only a direct instance is activated here.
		if (this.getClass () == IGenericDocumentFieldListView_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("IO.Gallero.Sdk.UI.View.Genericdocument.List.IGenericDocumentFieldListViewListenerImplementor, Gallero.GenericDocument.UI", "", this, new java.lang.Object[] {  });
	}


	public void clearClick ()
	{
		n_clearClick ();
	}

	private native void n_clearClick ();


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
	 * Created lazily; holding objects here keeps them reachable until monodroidClearReferences
	 * empties the list.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
