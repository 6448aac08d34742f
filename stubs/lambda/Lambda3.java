// Stand-in for the Kotlin runtime's function type of arity 3 (kotlin.jvm.functions.Function3),
// as a function marker.
package lambda;

import function.FunctionMarker;

public interface Lambda3 extends FunctionMarker {
}
