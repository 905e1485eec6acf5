package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.NodeData;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stands in for the mapping runtime's XML writer. A group is an element, an attribute field an
 * attribute of its group, mixed content and xsany values text inside their group, any other field
 * a child element. A group that received no value is left out unless forced output is on when it
 * ends. close writes the declaration and the document in the given encoding.
 */
public class XmlOutput implements Output {
  private final Writer writer;
  private final CharsetEncoder encoder;
  private final String encoding;
  private final Deque<Element> open = new ArrayDeque<Element>();
  private final StringBuilder document = new StringBuilder();
  private boolean force;
  private boolean hasData;

  private static class Element {
    final String name;
    final StringBuilder attributes = new StringBuilder();
    final StringBuilder content = new StringBuilder();
    boolean hasValue;

    Element(String name) {
      this.name = name;
    }
  }

  public XmlOutput(OutputStream out, String encoding) {
    Charset charset = Charset.forName(encoding);
    writer = new OutputStreamWriter(out, charset);
    encoder = charset.newEncoder();
    this.encoding = encoding;
  }

  public void start(NodeData info) {
    open.push(new Element(info.name));
  }

  public void value(NodeData info, Object data) {
    if (data == null) {
      return;
    }
    hasData = true;
    Element group = open.peek();
    group.hasValue = true;
    String text = escape(String.valueOf(data));
    FieldData.FieldType type = ((FieldData) info).type;
    if (type == FieldData.FieldType.attribute) {
      group.attributes.append(' ').append(info.name.replaceFirst("^@", "")).append("=\"").append(text).append('"');
    } else if (type == FieldData.FieldType.element) {
      group.content.append('<').append(info.name).append('>').append(text).append("</").append(info.name).append('>');
    } else {
      group.content.append(text);
    }
  }

  public void end() {
    Element group = open.pop();
    if (!group.hasValue && !force) {
      return;
    }
    String xml = "<" + group.name + group.attributes + ">" + group.content + "</" + group.name + ">";
    if (open.isEmpty()) {
      document.append(xml);
    } else {
      open.peek().content.append(xml);
      open.peek().hasValue = true;
    }
  }

  /**
   * Writes the document and flushes; the stream stays open, since it belongs to the caller.
   */
  public void close() throws IOException {
    writer.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n" + document + "\n");
    writer.flush();
  }

  public void setForceOutput(boolean force) {
    this.force = force;
  }

  public boolean isHasData() {
    return hasData;
  }

  /**
   * Escapes markup characters, and any character the encoding cannot hold as a character reference.
   */
  private String escape(String text) {
    StringBuilder escaped = new StringBuilder();
    text.codePoints().forEach(c -> {
      if (c == '&') {
        escaped.append("&amp;");
      } else if (c == '<') {
        escaped.append("&lt;");
      } else if (c == '>') {
        escaped.append("&gt;");
      } else if (c == '"') {
        escaped.append("&quot;");
      } else if (encoder.canEncode(new String(Character.toChars(c)))) {
        escaped.appendCodePoint(c);
      } else {
        escaped.append("&#").append(c).append(';');
      }
    });
    return escaped.toString();
  }
}
