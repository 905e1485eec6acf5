package com.contivo.mixedruntime.model;

/**
 * Stands in for the mapping runtime's data map, written by the parse thread and read by the run
 * thread.
 */
public interface DiskBackedMap<K, V> {
  V get(K key);

  V put(K key, V value);

  boolean containsKey(K key);
}
