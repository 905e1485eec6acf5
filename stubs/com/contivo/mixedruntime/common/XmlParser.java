package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.InputBlock;
import com.contivo.mixedruntime.model.OutputValue;
import com.contivo.transform.MapTrace;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stands in for the mapping runtime's XML parser. It reads a document with a pull parser into
 * input blocks: an element's path is the root block's path prefix with the element names joined
 * by '|'. A group is populated at its start tag and finished at its end tag, a field is populated
 * with its text. At the end the root block is started once, which runs its own check.
 */
public class XmlParser implements InputParser {
  private final XmlPullParser parser;
  private final Map<String, Integer> blockMap;
  private final InputBlock[] blocks;
  private DiskBackedMap<CacheKey, Object> dataMap;
  private Context ctx;
  private InputStream input;
  private String encoding;
  private String currNodeName;
  private String currValue;

  /**
   * Data maps stay in memory here, so the memory limit, like the two flags, is not used.
   */
  public XmlParser(XmlPullParser parser, Map<String, Integer> blockMap, InputBlock[] blocks,
                   DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap,
                   boolean flag, String separator, long memoryLimit) {
    this.parser = parser;
    this.blockMap = blockMap;
    this.blocks = blocks;
    this.dataMap = dataMap;
  }

  public void setInput(InputStream input, String encoding) {
    this.input = input;
    this.encoding = encoding;
  }

  public boolean hasInput() {
    return input != null;
  }

  public void resetMaps(DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap,
                        DiskBackedMap<CacheKey, Object> extraDataMap) {
    this.dataMap = dataMap;
  }

  public void setContext(Context ctx) {
    this.ctx = ctx;
  }

  public String getCurrNodeName() {
    return currNodeName;
  }

  public String getCurrValue() {
    return currValue;
  }

  public void parse() throws Exception {
    parser.setInput(input, encoding);
    IterationList iterations = new IterationList();
    // How often each child name has been seen, one map per open element; a looping block's
    // index is its count, any other block stays at 0.
    Deque<Map<String, Integer>> seen = new ArrayDeque<Map<String, Integer>>();
    seen.push(new HashMap<String, Integer>());
    String path = blocks[0].getXpath().substring(0, blocks[0].getXpath().lastIndexOf('|'));
    StringBuilder text = null;
    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
      if (event == XmlPullParser.START_TAG) {
        currNodeName = parser.getName();
        path += "|" + currNodeName;
        Block block = block(path);
        int count = seen.peek().merge(currNodeName, 1, Integer::sum) - 1;
        seen.push(new HashMap<String, Integer>());
        iterations.addIndex(block != null && block.isLooping() ? count : 0);
        text = null;
        if (block != null && block.getFieldFormat() == null) {
          block.populate(iterations, dataMap, ctx, this, null);
        }
      } else if (event == XmlPullParser.TEXT) {
        text = (text == null ? new StringBuilder() : text).append(parser.getText());
      } else if (event == XmlPullParser.END_TAG) {
        Block block = block(path);
        if (block != null && block.getFieldFormat() == null) {
          block.finish(iterations, dataMap, null, ctx, this);
        } else if (block != null && text != null) {
          currValue = text.toString();
          block.populate(iterations, dataMap, ctx, this, null);
        }
        text = null;
        iterations.removeLastIndex();
        seen.pop();
        path = path.substring(0, path.lastIndexOf('|'));
      }
    }
    blocks[0].start(iterations, dataMap, ctx, null, new OutputValue() {
      public void value(NodeData info, Object data) {
      }
    });
  }

  private Block block(String path) {
    Integer number = blockMap.get(path);
    return number == null ? null : blocks[number];
  }
}
