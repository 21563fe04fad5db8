package app.reflect;

/**
 * A callable that is a function.
 *
 */
public interface Function<V> extends Callable2<V> {
}
