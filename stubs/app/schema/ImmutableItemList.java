// A stand-in for the immutable list that the Play Billing library carries inside it (the library
// is not served here): a list that cannot change after it is made.
package app.schema;

import java.util.AbstractList;
import java.util.Collection;

public abstract class ImmutableItemList<E> extends AbstractList<E> {

    /** A list holding the items' current contents, in order. */
    public static <E> ImmutableItemList<E> copyOf(Collection<? extends E> items) {
        return new RegularItemList<>(items.toArray());
    }
}
