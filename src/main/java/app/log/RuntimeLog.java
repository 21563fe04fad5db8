/*
 * Builds "TRuntime."-prefixed log tags and writes debug or error messages only when Log.isLoggable
 * allows that level for the tag.
 */
package app.log;

import android.os.Build;
import android.util.Log;

public final class RuntimeLog {
  public static String tagFor(String name) {
    String tag = "TRuntime." + name;
    // Pre-O limit tag to 23 chars
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && tag.length() > 23) {
      tag = tag.substring(0, 23);
    }
    return tag;
  }

  /**
   * @param msg -- format string, java.lang.String.format
   */
  public static void debug(Object obj, String name, String msg) {
    String tag = tagFor(name);
    if (Log.isLoggable(tag, Log.DEBUG)) {
      // obj is the only format argument, and formatting happens only when debug is enabled.
      Log.d(tag, String.format(msg, obj));
    }
  }

  public static void error(String name, String msg, Exception e) {
    String tag = tagFor(name);
    if (Log.isLoggable(tag, Log.ERROR)) {
      Log.e(tag, msg, e);
    }
  }
}
