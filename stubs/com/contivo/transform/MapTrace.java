package com.contivo.transform;

/**
 * Stands in for the mapping runtime's trace entry; no trace is kept here, so maps of it stay null.
 */
public class MapTrace {
}
