package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the mapping runtime's parse position: the iteration index of each element level
 * entered, outermost first.
 */
public class IterationList implements IterationHierarchy {
  private final List<Integer> indices = new ArrayList<Integer>();

  public void copy(IterationList other) {
    indices.clear();
    indices.addAll(other.indices);
  }

  public void addIndex(int index) {
    indices.add(index);
  }

  public int removeLastIndex() {
    return indices.remove(indices.size() - 1);
  }

  /**
   * The key of a block at depth d takes the first d - 1 levels; a level not entered counts as 0.
   */
  public CacheKey getKey(Block block, boolean isSource) {
    return key(block, block.getDepth() - 1);
  }

  /**
   * The key of a block's loop as a whole: its parents' levels without its own.
   */
  public CacheKey getLoopKey(Block block, boolean isSource) {
    return key(block, block.getDepth() - 2);
  }

  private CacheKey key(Block block, int levels) {
    List<Integer> key = new ArrayList<Integer>();
    for (int i = 0; i < levels; i++) {
      key.add(i < indices.size() ? indices.get(i) : 0);
    }
    return new CacheKey(block.getXpath(), key);
  }
}
