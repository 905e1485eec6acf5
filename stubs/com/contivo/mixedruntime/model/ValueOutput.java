package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.NodeData;

/**
 * Stands in for the mapping runtime's output that keeps the last value it receives.
 */
public class ValueOutput extends OutputValue {
  public Object value;

  public void value(NodeData info, Object data) {
    value = data;
  }
}
