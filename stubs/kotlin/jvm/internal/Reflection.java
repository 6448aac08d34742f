// Stand-in for the Kotlin runtime's kotlin.jvm.internal.Reflection: only the factory that
// ReflectiveReference touches (no Kotlin reflection is available).
package kotlin.jvm.internal;

public final class Reflection {
    public static final Reflection factory = new Reflection();

    private Reflection() {
    }
}
