package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Stands in for the mapping runtime's run position: the iteration index of each block set so far;
 * a block not set is at 0.
 */
public class IterationIndexMap implements IterationHierarchy {
  private final Map<String, Integer> indices = new HashMap<String, Integer>();

  public IterationIndexMap makeCopy() {
    IterationIndexMap copy = new IterationIndexMap();
    copy.indices.putAll(indices);
    return copy;
  }

  public void setIndex(Block block, boolean isSource, int index) {
    indices.put(block.getXpath(), index);
  }

  /**
   * The indices of the block and its parents, outermost first.
   */
  public CacheKey getKey(Block block, boolean isSource) {
    LinkedList<Integer> key = new LinkedList<Integer>();
    for (Block level = block; level != null; level = level.getParent()) {
      key.addFirst(indices.getOrDefault(level.getXpath(), 0));
    }
    return new CacheKey(block.getXpath(), key);
  }
}
