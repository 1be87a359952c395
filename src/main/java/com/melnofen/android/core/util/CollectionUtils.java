package com.melnofen.android.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collection helpers; the null-safe ones treat null as empty.
 */
public final class CollectionUtils
{
  private CollectionUtils()
  {
  }

  public static <T> List<T> newList()
  {
    return new ArrayList<T>();
  }

  /** A modifiable list of the items, as a raw List so it can stand for any element type. */
  @SuppressWarnings("rawtypes")
  public static List listOf(Object... items)
  {
    return new ArrayList<Object>(Arrays.asList(items));
  }

  /** A map of the entries, in their order. */
  @SafeVarargs
  public static <K, V> Map<K, V> newMap(MapEntry<K, V>... entries)
  {
    Map<K, V> map = new LinkedHashMap<K, V>();
    for (MapEntry<K, V> entry : entries)
    {
      map.put(entry.getKey(), entry.getValue());
    }
    return map;
  }

  public static <K, V> MapEntry<K, V> newEntry(K key, V value)
  {
    return new MapEntry<K, V>(key, value);
  }

  public static int size(Collection<?> c)
  {
    return c == null ? 0 : c.size();
  }

  public static boolean isNotEmpty(Collection<?> c)
  {
    return size(c) > 0;
  }
}
