package com.contivo.mixedruntime.common;

import java.io.Serializable;

/**
 * Stands in for the mapping runtime's regex parsing machines; only the finder type is named.
 */
public class ParsingMachine {
  public interface MachineFinder extends Serializable {
  }
}
