// Stand-in for the Kotlin runtime's kotlin.jvm.internal.Intrinsics (kotlin-stdlib is not used:
// its classes would clash with the other stand-ins of this package): only the stack-trace
// trimming that FunctionCasts calls.
package kotlin.jvm.internal;

import java.util.Arrays;

public final class Intrinsics {
    private Intrinsics() {
    }

    /** Drops the frames of className from the top of the trace, so it starts at their caller. */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable, String className) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
        return throwable;
    }
}
