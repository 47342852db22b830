// Stand-in for Xamarin.Android's runtime: Activate creates the managed peer of a Java object made
// from Java. Here it keeps each activation, for a host to read.
package mono.android;

import java.util.ArrayList;
import java.util.List;

public final class TypeManager {

    /** One activation: the managed type and the Java object. */
    public static final class Activation {
        public final String typeAndAssembly;
        public final Object instance;

        Activation(String typeAndAssembly, Object instance) {
            this.typeAndAssembly = typeAndAssembly;
            this.instance = instance;
        }
    }

    public static final List<Activation> activations = new ArrayList<>();

    private TypeManager() {
    }

    public static void Activate(String typeAndAssembly, String signature, Object instance, Object[] args) {
        activations.add(new Activation(typeAndAssembly, instance));
    }
}
