package com.contivo.util;

/**
 * Stands in for the mapping runtime's string helpers.
 */
public class StringUtil {
  /**
   * True for null and for text of whitespace only.
   */
  public static boolean isBlank(String text) {
    return text == null || text.trim().isEmpty();
  }
}
