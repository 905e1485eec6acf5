package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.NodeData;

/**
 * Stands in for the mapping runtime's value-only output: everything but value is ignored.
 */
public abstract class OutputValue implements Output {
  public void start(NodeData info) {
  }

  public abstract void value(NodeData info, Object data);

  public void end() {
  }

  public void close() {
  }

  public void setForceOutput(boolean force) {
  }

  public boolean isHasData() {
    return false;
  }
}
