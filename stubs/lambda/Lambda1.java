// Stand-in for the Kotlin runtime's function type of arity 1 (kotlin.jvm.functions.Function1),
// as a function marker.
package lambda;

import function.FunctionMarker;

public interface Lambda1 extends FunctionMarker {
}
