// Stand-in for the immutable list factory bundled in the Play Billing client library.
package collect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ImmutableLists {
    public static <E> ImmutableList<E> asImmutableList(int length, Object[] elements) {
        return new ImmutableList<>(Arrays.copyOf(elements, length), length);
    }

    public static <E> List<E> copyOf(Collection<? extends E> elements) {
        return Collections.unmodifiableList(new ArrayList<>(elements));
    }

    public static <E> List<E> of() {
        return Collections.emptyList();
    }
}
