// A stand-in for the immutable list that the Play Billing library carries inside it (the library
// is not served here): an ImmutableItemList held in an array.
package app.schema;

public final class RegularItemList<E> extends ImmutableItemList<E> {

    /** The empty list. */
    public static final RegularItemList EMPTY = new RegularItemList<>(new Object[0]);

    private final Object[] items;

    RegularItemList(Object[] items) {
        this.items = items;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
