package com.contivo.mixedruntime.runtime.core;

/**
 * Stands in for the mapping runtime's rule operations.
 */
public class RuleOperations {
  /**
   * Joins two texts; a missing text counts as empty.
   */
  public static String concat(String first, String second) {
    return (first == null ? "" : first) + (second == null ? "" : second);
  }
}
