package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.CacheKey.MessageKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.InputParser;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.transform.MapTrace;
import com.contivo.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the mapping runtime's parsing helpers: storing what the parser reads, marking
 * blocks the input left without data, and checking minimum iterations.
 */
public class ParserUtil {
  /**
   * Thrown into the parser once the run has ended, so that the parse stops quietly.
   */
  public static class InputTerminated extends RuntimeException {
  }

  /**
   * Stored for a block that the input left without data.
   */
  private static final Object NO_DATA = new Object();

  /**
   * The message type of a missing mandatory value, the error level.
   */
  private static final int MISSING_VALUE = 10;

  /**
   * The data stored for an input block at the iteration the hierarchy points to. The offset,
   * validation flag and trace map are not needed for that here.
   */
  public static Object getData(Block block, int offset, boolean validation, IterationHierarchy iterationHierarchy,
                               DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                               DiskBackedMap<CacheKey, MapTrace> traceMap) {
    return dataMap.get(iterationHierarchy.getKey(block, true));
  }

  /**
   * Stores the text the parser has read for a field. The occurrence limits and flags of the
   * generated call are kept by the caller's own check on the key.
   */
  public static void populateField(Block block, CacheKey key, int minOccurs, int maxOccurs, boolean validationOff,
                                   boolean trim, IterationHierarchy iterationHierarchy,
                                   DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object xPathData,
                                   DiskBackedMap<CacheKey, MapTrace> traceMap, boolean isField, boolean isSensitive) {
    store(block, key, ((InputParser) xPathData).getCurrValue(), dataMap, ctx);
  }

  /**
   * Stores the element name for a group, so that a started group has data.
   */
  public static void populateGroup(Block block, CacheKey key, int minOccurs, int maxOccurs, boolean validationOff,
                                   IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap,
                                   Context ctx, Object xPathData, DiskBackedMap<CacheKey, MapTrace> traceMap) {
    store(block, key, ((InputParser) xPathData).getCurrNodeName(), dataMap, ctx);
  }

  public static void fillNoData(Block[] blocks, int first, int last, IterationHierarchy hierarchy,
                                DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap,
                                Context ctx, Object xPathData) {
    fillNoData(blocks, first, last, hierarchy, dataMap, traceMap, ctx, xPathData, true);
  }

  /**
   * Stores the no-data marker for each block from first through last that got nothing at the
   * hierarchy's iteration. The last flag of the generated call makes no difference here.
   */
  public static void fillNoData(Block[] blocks, int first, int last, IterationHierarchy hierarchy,
                                DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap,
                                Context ctx, Object xPathData, boolean option) {
    for (int i = first; i <= last; i++) {
      CacheKey key = hierarchy.getKey(blocks[i], true);
      if (!dataMap.containsKey(key)) {
        store(blocks[i], key, NO_DATA, dataMap, ctx);
      }
    }
  }

  private static void store(Block block, CacheKey key, Object value, DiskBackedMap<CacheKey, Object> dataMap,
                            Context ctx) {
    if (ctx.isTerminated()) {
      throw new InputTerminated();
    }
    dataMap.put(key, value);
    ctx.processBlock(block, key);
  }

  public static boolean isNoData(Object data) {
    return data == NO_DATA;
  }

  public static boolean isEmptyStringData(Object data) {
    return "".equals(data);
  }

  /**
   * True for no value, the no-data marker and blank text.
   */
  public static boolean isBlankTargetData(Object data) {
    return data == null || isNoData(data) || data instanceof String && StringUtil.isBlank((String) data);
  }

  public static MessageKey convertToMessageKey(CacheKey key, String logicalRecord, boolean isSource) {
    return new MessageKey(logicalRecord, key.indices);
  }

  /**
   * Adds a message naming the block when it has fewer than min iterations: a group counts the
   * iterations its key has reached, a field the value stored at its key, which a field
   * has only when no output took its value.
   */
  public static void doMinIterationValidation(Context ctx, IterationHierarchy iterationHierarchy, Block block,
                                              int min, boolean isSource, DiskBackedMap<CacheKey, Object> dataMap,
                                              DiskBackedMap<CacheKey, MapTrace> traceMap, boolean isSensitive) {
    CacheKey key = iterationHierarchy.getKey(block, false);
    int found = block.getFieldFormat() == null ? getLastIndex(key) : dataMap.containsKey(key) ? 1 : 0;
    if (found < min) {
      Map<String, Object> extra = new LinkedHashMap<String, Object>();
      extra.put("minIterations", min);
      extra.put("iterations", found);
      ctx.addMessage(MISSING_VALUE, block.getXpath(), null, null, null, extra,
                     convertToMessageKey(key, block.getLogicalRecord(), isSource));
    }
  }

  /**
   * The key's own iteration index, its last one.
   */
  public static int getLastIndex(CacheKey key) {
    List<Integer> indices = key.indices;
    return indices.isEmpty() ? 0 : indices.get(indices.size() - 1);
  }
}
