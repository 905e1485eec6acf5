package com.contivo.util;

import java.text.MessageFormat;

/**
 * Stands in for the mapping runtime's unchecked failure.
 */
public class UnexpectedException extends RuntimeException {
  public UnexpectedException(Throwable cause) {
    super(cause);
  }

  /**
   * The message is a MessageFormat pattern filled with args.
   */
  public UnexpectedException(String message, Object[] args) {
    super(MessageFormat.format(message, args));
  }
}
