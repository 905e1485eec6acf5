package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.ParserUtil;

/**
 * Stands in for the mapping runtime's value converter.
 */
public class ConverterImpl {
  /**
   * The text of a value: empty for no value and for the no-data marker, the inner value of an
   * any-attribute wrapper.
   */
  public String toString(Object value) {
    if (value == null || ParserUtil.isNoData(value)) {
      return "";
    }
    if (value instanceof Context.XSAnyAttributeData) {
      return toString(((Context.XSAnyAttributeData) value).value);
    }
    return String.valueOf(value);
  }
}
