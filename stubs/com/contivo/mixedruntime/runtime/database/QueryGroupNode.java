package com.contivo.mixedruntime.runtime.database;

/**
 * Stands in for the mapping runtime's query group; only the attribute field type is named.
 */
public class QueryGroupNode {
  public static class AttrField {
  }
}
