/*
 * Returns the text after the last '.', or the whole string when it has no dot. For example,
 * "a.b.c" gives "c" and "abc." gives "".
 */
package util;

import checks.Preconditions;

public class StringUtils extends StringsBase {
  public static String substringAfterLast(String str) {
    Preconditions.checkNotNullParameter(str, "<this>");
    Preconditions.checkNotNullParameter(str, "missingDelimiterValue");
    // The search starts at the last index, so it covers the whole string. An empty string finds
    // nothing and is returned unchanged.
    int lastIndexOf = str.lastIndexOf('.', str.length() - 1);
    if (lastIndexOf == -1) {
      return str;
    }
    String substring = str.substring(lastIndexOf + 1, str.length());
    Preconditions.checkNotNullExpressionValue(
        substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
    return substring;
  }

  // Bit 2 of mask means the start index is left at its default of 0.
  public static int indexOfChar(String str, char c, int startIndex, int mask) {
    if ((mask & 2) != 0) {
      startIndex = 0;
    }
    return str.indexOf(c, startIndex);
  }
}
