package com.contivo.mixedruntime.model;

/**
 * Stands in for the mapping runtime's kinds of input and output.
 */
public enum IOType {
  XML
}
