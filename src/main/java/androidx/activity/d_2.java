package androidx.activity;

/**
 * String helper used by app.log.RuntimeLog.
 */
public final class d_2 {

    /**
     * Joins two strings, a first.
     */
    public static String g(String a, String b) {
        return a + b;
    }
}
