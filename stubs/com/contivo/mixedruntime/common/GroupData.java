package com.contivo.mixedruntime.common;

/**
 * Stands in for the mapping runtime's description of a group. Writing XML needs only its name, so
 * the flag and the last argument are not kept.
 */
public class GroupData extends NodeData {
  public GroupData(String name, String groupType, boolean flag, Object annotation) {
    super(name, groupType);
  }
}
