// Stand-in for the Kotlin runtime's kotlin.jvm.internal.FunctionBase: a function marker that
// knows its arity (read by FunctionCasts.checkFunctionArity).
package kotlin.jvm.internal;

import function.FunctionMarker;

public interface FunctionBase extends FunctionMarker {
    int getArity();
}
