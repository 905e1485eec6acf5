package com.contivo.mixedruntime.common;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stands in for the mapping runtime's regex parser. It is used only when a serialized parsing
 * machine is bundled, and none is, so this stand-in refuses to be made.
 */
public class RecursiveRegexParser extends MXParser {
  public RecursiveRegexParser(XmlPullParser parser, ParsingMachine.MachineFinder finder, String rootXpath) {
    throw new UnsupportedOperationException("No regex parsing machine in this runtime");
  }
}
