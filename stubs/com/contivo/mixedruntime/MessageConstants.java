package com.contivo.mixedruntime;

/**
 * Stands in for the mapping runtime's message constants; a transform only implements the type.
 */
public interface MessageConstants {
}
