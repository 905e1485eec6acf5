package com.contivo.mixedruntime.runtime.wrapper;

/**
 * Stands in for the mapping runtime's transform class properties; a transform only implements the type.
 */
public interface TransformClassProperties {
}
