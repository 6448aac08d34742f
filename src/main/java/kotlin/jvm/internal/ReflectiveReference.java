/*
 * Callable reference that serves as its own reflected form; the constructor hands receiver, owner,
 * name, signature and flags to ReferenceBase.
 */
package kotlin.jvm.internal;

import reflection.ReflectedCallable;
import reflection.ReflectedMember;

public final class ReflectiveReference extends ReferenceBase implements ReflectedMember {
    public ReflectiveReference(Object receiver, Class<?> owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public final ReflectedCallable computeReflected() {
        // getClass() on a null factory throws NullPointerException before this is returned.
        Reflection.factory.getClass();
        return this;
    }

    @Override
    public final Object invoke(Object _this, Object p2) {
        callReflected();
        throw null;
    }

    public final void callReflected() {
        ((ReflectiveReference) getReflected()).callReflected();
    }
}
