package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.DependencyAnalyzer.Dependency;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.transform.MapTrace;

import java.util.Collections;
import java.util.List;

/**
 * Stands in for the mapping runtime's block: one node of an input or target tree. A block does
 * nothing for the steps it does not override.
 */
public abstract class Block {
  public abstract String getXpath();

  public abstract String getName();

  public abstract int getNumber();

  public abstract int getDepth();

  /**
   * Opens a group.
   */
  public void start(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                    DiskBackedMap<CacheKey, MapTrace> traceMap, Output out) {
  }

  /**
   * Closes a group.
   */
  public void end(Output out) {
  }

  /**
   * Hands a field's value to out.
   */
  public void process(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                      DiskBackedMap<CacheKey, MapTrace> traceMap, Output out) {
  }

  /**
   * Stores what the parser has read for an input block.
   */
  public void populate(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                       Object xPathData, DiskBackedMap<CacheKey, MapTrace> traceMap) {
  }

  /**
   * Computes a target field's value and hands it to visitor.
   */
  public void populate(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                       Object orig, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {
  }

  /**
   * Runs at the end of an input group.
   */
  public void finish(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap,
                     DiskBackedMap<CacheKey, MapTrace> traceMap, Context ctx, Object xPathData) {
  }

  /**
   * The highest block number in this block's subtree.
   */
  public int lastChild() {
    return getNumber();
  }

  public Block getParent() {
    return null;
  }

  public boolean isMandatory() {
    return false;
  }

  public boolean isSensitive() {
    return false;
  }

  public boolean isLooping() {
    return false;
  }

  public List<Dependency> getDependencies() {
    return Collections.emptyList();
  }

  public String getLogicalRecord() {
    return getXpath();
  }

  public List<String> getAttrFieldPaths() {
    return Collections.emptyList();
  }

  /**
   * Null for a group.
   */
  public FieldFormat getFieldFormat() {
    return null;
  }
}
