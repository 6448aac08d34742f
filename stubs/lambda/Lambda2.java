// Stand-in for the Kotlin runtime's function type of arity 2 (kotlin.jvm.functions.Function2),
// as a function marker.
package lambda;

import function.FunctionMarker;

public interface Lambda2 extends FunctionMarker {
}
