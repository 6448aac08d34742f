// Stand-in for the immutable list type bundled in the Play Billing client library.
package collect;

import java.util.AbstractCollection;
import java.util.Iterator;

public final class ImmutableList<E> extends AbstractCollection<E> {
    private final Object[] elements;
    private final int length;

    ImmutableList(Object[] elements, int length) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public Iterator<E> iterator() {
        return listIterator(0);
    }

    public ListIterator<E> listIterator(int index) {
        return new ListIterator<>(elements, index, length);
    }
}
