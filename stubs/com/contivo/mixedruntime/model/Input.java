package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.IDataLoader;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.transform.MapTrace;

import java.util.Map;

/**
 * Stands in for the mapping runtime's input: a source that parses into blocks.
 */
public interface Input {
  boolean isFinished();

  void reset(int size);

  boolean hasSource();

  void setSource(Object source);

  void setContext(Context context);

  void setLoader(IDataLoader loader);

  Block[] getOutputBlocks();

  Map<String, Integer> getBlockMap();

  DiskBackedMap<CacheKey, Object> getDataMap();

  DiskBackedMap<CacheKey, MapTrace> getTraceMap();

  DiskBackedMap<CacheKey, Object> getExtraDataMap();

  void parse();
}
