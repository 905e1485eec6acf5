package com.contivo.mixedruntime;

/**
 * Stands in for the mapping runtime's data loader type; no loader is used here.
 */
public interface IDataLoader {
}
