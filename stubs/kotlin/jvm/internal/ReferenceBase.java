// Stand-in for the Kotlin runtime's callable reference base class (superclass of
// ReflectiveReference). There is no Kotlin reflection here: a reference that is its own
// reflected form reports that reflection is unavailable instead of recursing.
package kotlin.jvm.internal;

import reflection.ReflectedCallable;

public abstract class ReferenceBase implements ReflectedCallable {
    public final Object receiver;
    public final Class<?> owner;
    public final String name;
    public final String signature;
    public final int flags;

    protected ReferenceBase(Object receiver, Class<?> owner, String name, String signature, int flags) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    protected abstract ReflectedCallable computeReflected();

    public ReflectedCallable getReflected() {
        ReflectedCallable reflected = computeReflected();
        if (reflected == this) {
            throw new UnsupportedOperationException(
                    "Reflection is unavailable: cannot call " + name + signature + " reflectively");
        }
        return reflected;
    }
}
