/*
 * Static guards that throw at once on a null value or a false condition, returning the checked
 * value so they can wrap an expression inline.
 */
package app.util;

/**
 * Argument and state checks that fail fast.
 */
public final class Checks {

    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            // String.valueOf turns a null message into "null" instead of failing a second time.
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    public static void checkState(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static <T> T requireNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
