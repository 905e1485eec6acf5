package com.contivo.mixedruntime;

import com.contivo.transform.MessageInfo;

/**
 * Stands in for the mapping runtime's exception that carries a tagged message.
 */
public class RuntimeMessageException extends RuntimeException {
  private final MessageInfo info;

  public RuntimeMessageException(String message, MessageInfo info) {
    super(message);
    this.info = info;
  }

  public MessageInfo getInfo() {
    return info;
  }
}
