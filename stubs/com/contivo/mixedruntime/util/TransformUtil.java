package com.contivo.mixedruntime.util;

import akka.actor.Inbox;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.CacheKey.MessageKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.Output;
import com.contivo.transform.MapTrace;

import java.time.Duration;
import java.util.concurrent.TimeoutException;

/**
 * Stands in for the mapping runtime's helpers for target blocks and waiting. Flags of the
 * generated calls that writing XML does not need are not used.
 */
public class TransformUtil {
  public static void startGroup(Block block, Object arg2, Object arg3, boolean flag4, boolean flag5, boolean flag6,
                                boolean flag7, boolean flag8, IterationHierarchy iterationHierarchy,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output out) {
    out.start(new GroupData(block.getName(), "", false, null));
  }

  /**
   * Computes the field's value into visitor.
   */
  public static void processField(Block block, boolean flag2, boolean flag3, boolean mandatory, int formatCode,
                                  int dataType, boolean flag7, boolean flag8, FieldData.FieldType type,
                                  boolean flag10, Object arg11, boolean flag12, IterationHierarchy iterationHierarchy,
                                  DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap,
                                  Context context, Output visitor) {
    block.populate(iterationHierarchy, dataMap, context, null, traceMap, visitor);
  }

  public static void outputValue(Block block, boolean flag2, boolean flag3, boolean mandatory, int formatCode,
                                 int dataType, boolean flag7, boolean flag8, FieldData.FieldType type, Object arg10,
                                 boolean flag11, Object value, MessageKey messageKey, Context context, Output visitor,
                                 Object arg16) {
    visitor.value(new FieldData(block.getName(), "", formatCode, dataType, mandatory, type, null), value);
  }

  /**
   * Waits about a second for a message; false when none came.
   */
  public static boolean waitForInbox(Inbox inbox, Context ctx, Block block, boolean flag) {
    try {
      inbox.receive(Duration.ofSeconds(1));
      return true;
    } catch (TimeoutException e) {
      return false;
    }
  }
}
