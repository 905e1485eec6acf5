package com.contivo.mixedruntime.runtime.wrapper;

/**
 * Stands in for the mapping runtime's property names; a transform only implements the type.
 */
public interface PropertyNames {
}
