// Stand-in for Xamarin.Android's runtime: Activate creates the managed peer of a Java object made
// from Java. Here it keeps each activation, for a host to read.
package mono.android;

import java.util.ArrayList;
import java.util.List;

public final class TypeManager {

    /** One activation: the managed type, its constructor signature, the Java object, the arguments. */
    public static final class Activation {
        public final String typeAndAssembly;
        public final String signature;
        public final Object instance;
        public final Object[] args;

        Activation(String typeAndAssembly, String signature, Object instance, Object[] args) {
            this.typeAndAssembly = typeAndAssembly;
            this.signature = signature;
            this.instance = instance;
            this.args = args;
        }
    }

    public static final List<Activation> activations = new ArrayList<>();

    private TypeManager() {
    }

    public static void Activate(String typeAndAssembly, String signature, Object instance, Object[] args) {
        activations.add(new Activation(typeAndAssembly, signature, instance, args));
    }
}
