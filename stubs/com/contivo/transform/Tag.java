package com.contivo.transform;

/**
 * Stands in for the mapping runtime's message levels.
 */
public enum Tag {
  FATAL, ERROR, WARNING
}
