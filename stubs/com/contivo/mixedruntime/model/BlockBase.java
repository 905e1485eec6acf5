package com.contivo.mixedruntime.model;

/**
 * Stands in for the mapping runtime's target block.
 */
public abstract class BlockBase extends Block {
}
