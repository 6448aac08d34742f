/*
 * Declaration container that can report the Java class owning it.
 */
package kotlin.jvm.internal;

import reflection.DeclarationContainer;

public abstract interface ClassOwner extends DeclarationContainer {
    Class<?> ownerClass();
}
