package com.contivo.mixedruntime.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the mapping runtime's data key: a block's path and the iteration index of each
 * level down to the block.
 */
public class CacheKey {
  public final String path;
  public final List<Integer> indices;

  public CacheKey(String path, List<Integer> indices) {
    this.path = path;
    this.indices = new ArrayList<Integer>(indices);
  }

  /**
   * The key of a message: a logical record and its iteration.
   */
  public static class MessageKey extends CacheKey {
    public MessageKey(String path, List<Integer> indices) {
      super(path, indices);
    }
  }

  @Override
  public boolean equals(Object other) {
    return other != null && other.getClass() == getClass() && path.equals(((CacheKey) other).path)
        && indices.equals(((CacheKey) other).indices);
  }

  @Override
  public int hashCode() {
    return path.hashCode() * 31 + indices.hashCode();
  }

  @Override
  public String toString() {
    return path + indices;
  }
}
