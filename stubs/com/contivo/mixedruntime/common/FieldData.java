package com.contivo.mixedruntime.common;

/**
 * Stands in for the mapping runtime's description of a field. Writing XML needs only its name and
 * kind, so the format codes, the mandatory flag and the last argument are not kept.
 */
public class FieldData extends NodeData {
  public enum FieldType {
    element, attribute, mixedContent, xsany
  }

  public final FieldType type;

  public FieldData(String name, String groupType, int formatCode, int dataType, boolean mandatory, FieldType type,
                   Object annotation) {
    super(name, groupType);
    this.type = type;
  }
}
