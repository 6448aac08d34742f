/*
 * Plain JUnit tests for a function-arity check, a reflective reference that reports reflection as
 * unavailable, and AuthToken equality, hashing and text that depend only on its token.
 */
package app;

import static org.junit.Assert.*;

import app.token.AuthToken;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.FunctionCasts;
import kotlin.jvm.internal.ReflectiveReference;
import lambda.Lambda1;
import org.junit.Test;

/** Plain JUnit: Robolectric loads kotlin.* outside its sandbox, which splits the lambda types. */
public class PlainLibraryTest {
    @Test
    public void functionArityAndReflectiveReference() {
        Lambda1 lambda = new Lambda1() {};
        // A check passes when the object is the function type of that arity, and passes for null;
        // a mismatch throws ClassCastException naming the object's class and the Function type.
        FunctionCasts.checkFunctionArity(1, lambda);
        FunctionCasts.checkFunctionArity(3, (FunctionBase) () -> 3);
        FunctionCasts.checkFunctionArity(2, null);
        try {
            FunctionCasts.checkFunctionArity(2, lambda);
            fail();
        } catch (ClassCastException e) {
            assertEquals(lambda.getClass().getName() + " cannot be cast to kotlin.jvm.functions.Function2", e.getMessage());
        }
        try {
            FunctionCasts.checkFunctionArity(0, "x");
            fail();
        } catch (ClassCastException e) {
            assertEquals("java.lang.String cannot be cast to kotlin.jvm.functions.Function0", e.getMessage());
        }
        try {
            // Calling invoke on this reference is expected to fail rather than look up
            // String.length.
            new ReflectiveReference(null, String.class, "length", "()I", 0).invoke(null, null);
            fail();
        } catch (UnsupportedOperationException e) {
            assertTrue(e.getMessage().contains("Reflection is unavailable"));
        }
    }

    @Test
    public void authTokenByTokenAlone() {
        AuthToken a = new AuthToken();
        AuthToken b = new AuthToken();
        // Two fresh tokens compare equal with no token set; setting the same string makes them
        // equal again, with matching hashes.
        assertEquals(a, b);
        a.token = "abc";
        assertNotEquals(a, b);
        b.token = "abc";
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals("AuthToken{token=abc}", a.toString());
    }
}
