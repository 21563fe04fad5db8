/*
 * Turns lists of Pair into maps and copies arrays with mask-chosen defaults. In toMap, an empty
 * list gives EmptyMap.INSTANCE and a single pair gives an immutable singleton map. Longer lists
 * give a LinkedHashMap that keeps insertion order, where a later duplicate key overwrites the
 * earlier value. Every element must be a Pair, or the cast fails.
 */
package util;

import checks.Preconditions;
import collections.EmptyMap;
import common.BillingEventFactory;
import tuples.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapUtils extends BillingEventFactory {
  public static final Map toMap(ArrayList arrayList) {
    int size = arrayList.size();
    if (size == 0) {
      return EmptyMap.INSTANCE;
    }
    if (size != 1) {
      LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity(arrayList.size()));
      putAllPairs(arrayList, linkedHashMap);
      return linkedHashMap;
    }
    Pair pair = (Pair) arrayList.get(0);
    Preconditions.checkNotNullParameter(pair, "pair");
    Map singletonMap = Collections.singletonMap(pair.first, pair.second);
    Preconditions.checkNotNullExpressionValue(
        singletonMap, "singletonMap(pair.first, pair.second)");
    return singletonMap;
  }

  public static final void putAllPairs(
      ArrayList arrayList, LinkedHashMap linkedHashMap) {
    Iterator it = arrayList.iterator();
    while (it.hasNext()) {
      Pair pair = (Pair) it.next();
      linkedHashMap.put(pair.first, pair.second);
    }
  }

  // Bits set in mask mark the arguments left at their defaults.
  public static void copyInto(
      Object[] source,
      Object[] destination,
      int destinationOffset,
      int startIndex,
      int endIndex,
      int mask) {
    // Bits 2, 4 and 8 reset the destination offset, start and end respectively. For example, mask
    // 12 copies the whole source to the given offset.
    if ((mask & 2) != 0) {
      destinationOffset = 0;
    }
    if ((mask & 4) != 0) {
      startIndex = 0;
    }
    if ((mask & 8) != 0) {
      endIndex = source.length;
    }
    Preconditions.checkNotNullParameter(source, "<this>");
    // Copies endIndex - startIndex elements.
    System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
  }
}
