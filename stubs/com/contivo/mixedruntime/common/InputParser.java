package com.contivo.mixedruntime.common;

/**
 * Stands in for the mapping runtime's parser view handed to input blocks: where the parse is.
 */
public interface InputParser {
  /**
   * The name of the element being read.
   */
  String getCurrNodeName();

  /**
   * The text of the field being read.
   */
  String getCurrValue();
}
