// Stand-in for Xamarin.Android's runtime: the Java side of a managed (.NET) peer object.
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
