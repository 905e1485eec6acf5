package com.contivo.mixedruntime.common;

/**
 * Stands in for the mapping runtime's loop answers: the data is not there yet, there is another
 * iteration, or there is none.
 */
public class LoopingControl {
  public enum Status {
    INCOMPLETE, HASNEXT, COMPLETE
  }
}
