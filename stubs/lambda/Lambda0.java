// Stand-in for the Kotlin runtime's function type of arity 0 (kotlin.jvm.functions.Function0),
// as a function marker.
package lambda;

import function.FunctionMarker;

public interface Lambda0 extends FunctionMarker {
}
