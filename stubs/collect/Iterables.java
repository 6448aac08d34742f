// Stand-in for an iterable helper bundled in the Play Billing client library.
package collect;

import java.util.Iterator;

public final class Iterables {
    /** The first element, or defaultValue when there is none. */
    public static Object getFirst(Iterable iterable, Object defaultValue) {
        Iterator iterator = iterable.iterator();
        return iterator.hasNext() ? iterator.next() : defaultValue;
    }
}
