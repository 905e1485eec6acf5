package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.common.CacheKey.MessageKey;

/**
 * Stands in for the mapping runtime's field format. It turns a value into target text; the
 * generated settings (codes, lengths, limits, padding) are taken and not applied, since every
 * format here leaves its text as it is.
 */
public class FieldFormat {
  public enum WSProcType {
    PRESERVE
  }

  public static class ValueLimiters {
    public ValueLimiters(Object min, boolean minInclusive, Object max, boolean maxInclusive) {
    }
  }

  public static class WSPadFlags {
    public WSPadFlags(boolean pad, WSProcType whitespace, boolean flag3, char padChar, boolean flag5,
                      boolean flag6) {
    }
  }

  public FieldFormat(int type, int code, int arg3, int arg4, int arg5, boolean arg6, int arg7, ValueLimiters limiters,
                     WSPadFlags padFlags, String arg10, String[][] arg11, int arg12, String arg13, boolean arg14,
                     String arg15, int arg16, int arg17, Integer arg18, boolean arg19, String arg20, boolean arg21) {
  }

  public Object prepareTargetFieldData(Context ctx, String field, boolean flag1, boolean flag2, boolean flag3,
                                       Object value, MessageKey key) {
    return prepareTargetFieldData(ctx, field, flag1, flag2, flag3, value, key, false, false);
  }

  public Object prepareTargetFieldData(Context ctx, String field, boolean flag1, boolean flag2, boolean flag3,
                                       Object value, MessageKey key, boolean flag4) {
    return prepareTargetFieldData(ctx, field, flag1, flag2, flag3, value, key, flag4, false);
  }

  /**
   * No value stays no value; any other value becomes its text.
   */
  public Object prepareTargetFieldData(Context ctx, String field, boolean flag1, boolean flag2, boolean flag3,
                                       Object value, MessageKey key, boolean flag4, boolean sensitive) {
    return value == null ? null : ctx.getNewConverter().toString(value);
  }
}
