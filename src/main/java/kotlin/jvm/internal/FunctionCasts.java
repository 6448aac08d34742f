/*
 * Runtime checks for casts to Kotlin function types. checkFunctionArity works out an object's
 * arity and, on a mismatch, calls throwClassCast. throwClassCast raises a ClassCastException whose
 * stack trace goes through Intrinsics.sanitizeStackTrace with this class's name.
 */
package kotlin.jvm.internal;

import function.FunctionMarker;
import keys.PreferenceKeys;
import lambda.Lambda0;
import lambda.Lambda1;
import lambda.Lambda2;
import lambda.Lambda3;

public abstract class FunctionCasts {
    public static void throwClassCast(Object p, String type) {
        // A null argument is reported by the text "null" instead of a class name.
        String name = p == null ? "null" : p.getClass().getName();
        ClassCastException exception = new ClassCastException(PreferenceKeys.concat(name, " cannot be cast to ", type));
        Intrinsics.sanitizeStackTrace(exception, FunctionCasts.class.getName());
        throw exception;
    }

    public static void checkFunctionArity(int expectedArity, Object function) {
        // Null passes unchecked. FunctionBase reports its own arity, Lambda0 to Lambda3 give fixed
        // ones, and anything else gets -1. For example, a Lambda2 checked against 1 throws with
        // "cannot be cast to kotlin.jvm.functions.Function1".
        if (function != null) {
            int ourArity;
            if (!(function instanceof FunctionMarker)) {
                ourArity = -1;
            } else if (function instanceof FunctionBase) {
                ourArity = ((FunctionBase) function).getArity();
            } else if (function instanceof Lambda0) {
                ourArity = 0;
            } else if (function instanceof Lambda1) {
                ourArity = 1;
            } else if (function instanceof Lambda2) {
                ourArity = 2;
            } else if (function instanceof Lambda3) {
                ourArity = 3;
            } else {
                ourArity = -1;
            }
            // anything that is not a function type, or has another arity, fails the cast
            if (!(function instanceof FunctionMarker) || ourArity != expectedArity) {
                throwClassCast(function, "kotlin.jvm.functions.Function" + expectedArity);
            }
        }
    }
}
