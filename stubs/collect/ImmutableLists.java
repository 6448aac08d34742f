// Stand-in for the immutable list factory bundled in the Play Billing client library.
package collect;

import java.util.Arrays;

public final class ImmutableLists {
    public static <E> ImmutableList<E> asImmutableList(int length, Object[] elements) {
        return new ImmutableList<>(Arrays.copyOf(elements, length), length);
    }
}
