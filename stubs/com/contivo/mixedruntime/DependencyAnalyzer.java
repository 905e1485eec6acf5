package com.contivo.mixedruntime;

import com.contivo.mixedruntime.model.Block;

/**
 * Stands in for the mapping runtime's dependency types: a target block names the input blocks
 * whose data it waits for.
 */
public class DependencyAnalyzer {
  public enum DependencyType {
    SOURCE
  }

  /**
   * A target block depends on the data of block, found in the input data map at index input.
   */
  public static class Dependency {
    public final Block block;
    public final DependencyType type;
    public final int input;

    public Dependency(Block block, DependencyType type, int input) {
      this.block = block;
      this.type = type;
      this.input = input;
    }
  }
}
