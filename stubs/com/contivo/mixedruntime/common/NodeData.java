package com.contivo.mixedruntime.common;

/**
 * Stands in for the mapping runtime's description of a node handed to an output.
 */
public class NodeData {
  public final String name;
  public final String groupType;

  public NodeData(String name, String groupType) {
    this.name = name;
    this.groupType = groupType;
  }
}
