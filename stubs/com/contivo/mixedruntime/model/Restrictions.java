package com.contivo.mixedruntime.model;

import java.util.Map;

/**
 * Stands in for the mapping runtime's restriction tables, loaded by name by generated code.
 */
public interface Restrictions {
  Map<String, String[][]> getRestrictions();
}
