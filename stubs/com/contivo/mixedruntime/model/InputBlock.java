package com.contivo.mixedruntime.model;

/**
 * Stands in for the mapping runtime's input block.
 */
public abstract class InputBlock extends Block {
}
