package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.NodeData;

import java.io.IOException;

/**
 * Stands in for the mapping runtime's output: receives groups and values in document order.
 */
public interface Output {
  void start(NodeData info);

  void value(NodeData info, Object data);

  void end();

  void close() throws IOException;

  /**
   * While on, a group that ends without a value is still written.
   */
  void setForceOutput(boolean force);

  /**
   * True once a value has been written.
   */
  boolean isHasData();
}
