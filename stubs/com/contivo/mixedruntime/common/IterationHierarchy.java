package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

/**
 * Stands in for the mapping runtime's iteration position: the key of a block's data at it.
 */
public interface IterationHierarchy {
  CacheKey getKey(Block block, boolean isSource);
}
