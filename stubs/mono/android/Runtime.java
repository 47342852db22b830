// Stand-in for Xamarin.Android's runtime: register binds a Java peer class's native methods to its
// managed type. Here it keeps what each class registers, for a host to read.
package mono.android;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Runtime {

    /** A class's registration: its managed type and assembly, and its method table. */
    public static final class Registration {
        public final String typeAndAssembly;
        public final String methods;

        Registration(String typeAndAssembly, String methods) {
            this.typeAndAssembly = typeAndAssembly;
            this.methods = methods;
        }
    }

    public static final Map<Class<?>, Registration> registrations = new LinkedHashMap<>();

    private Runtime() {
    }

    public static void register(String typeAndAssembly, Class<?> cls, String methods) {
        registrations.put(cls, new Registration(typeAndAssembly, methods));
    }
}
