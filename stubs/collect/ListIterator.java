// Stand-in for the list iterator of the immutable list bundled in the Play Billing client library.
package collect;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ListIterator<E> implements Iterator<E> {
    private final Object[] elements;
    private final int length;
    private int index;

    ListIterator(Object[] elements, int index, int length) {
        this.elements = elements;
        this.index = index;
        this.length = length;
    }

    @Override
    public boolean hasNext() {
        return index < length;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return (E) elements[index++];
    }
}
