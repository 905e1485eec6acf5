package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.TransformInfo;
import com.contivo.mixedruntime.common.Context;

import java.util.Map;

/**
 * Stands in for the mapping runtime's transform: target blocks fed by inputs.
 */
public interface Transform extends Input {
  void initializeTransform(Context ctxt, Input... transInput) throws Exception;

  Map<String, String[][]> getRestrictions();

  TransformInfo getTransformInfo();

  Object getProperty(String propName);

  Map<String, Object> getProperties();
}
