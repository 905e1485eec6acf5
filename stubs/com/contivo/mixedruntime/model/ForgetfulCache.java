package com.contivo.mixedruntime.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the mapping runtime's cache. It keeps every entry in memory and forgets nothing,
 * which only costs memory.
 */
public class ForgetfulCache<K, V> implements DiskBackedMap<K, V> {
  private final Map<K, V> entries = Collections.synchronizedMap(new HashMap<K, V>());

  public ForgetfulCache(String name, boolean forget) {
  }

  public V get(K key) {
    return entries.get(key);
  }

  public V put(K key, V value) {
    return entries.put(key, value);
  }

  public boolean containsKey(K key) {
    return entries.containsKey(key);
  }
}
