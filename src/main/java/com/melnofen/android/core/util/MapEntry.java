package com.melnofen.android.core.util;

/**
 * A key and its value, e.g. a form field and its value, or an attachment and the part name it is
 * posted under.
 */
public class MapEntry<K, V>
{
  private final K key;
  private final V value;

  public MapEntry(K key, V value)
  {
    this.key = key;
    this.value = value;
  }

  public K getKey()
  {
    return key;
  }

  public V getValue()
  {
    return value;
  }
}
