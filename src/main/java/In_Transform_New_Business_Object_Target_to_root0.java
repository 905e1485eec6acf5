/*
 * Reads an XML stream whose Empinfo element holds ID, Name, Designation and Phonenumber fields and
 * a nested Employees group with ID and FirstName, and stores the parsed values in a cache keyed by
 * iteration position. A static table of eight InputBlock instances is built once when the class
 * loads. Each block gives an element's path, depth, parent and field format. The constructor
 * indexes the table by path into blockMap and hands the table, the map and a fresh cache to an
 * XmlParser. setContext must be called before reset or parse, since both use transformContext;
 * parse runs the parser on a new actor, marks the input finished and pings the context inbox.
 */
import akka.actor.ActorRef;
import akka.actor.UntypedActor;

import com.contivo.mixedruntime.IDataLoader;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.InputParser;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.IterationList;
import com.contivo.mixedruntime.common.NodeData;
import com.contivo.mixedruntime.common.ParsingMachine;
import com.contivo.mixedruntime.common.RecursiveRegexParser;
import com.contivo.mixedruntime.common.XmlParser;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.ForgetfulCache;
import com.contivo.mixedruntime.model.IOType;
import com.contivo.mixedruntime.model.Input;
import com.contivo.mixedruntime.model.InputBlock;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.OutputValue;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Restrictions;
import com.contivo.transform.MapTrace;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

public class In_Transform_New_Business_Object_Target_to_root0 implements Input {
  protected static final Output NOOP_VISITOR = new OutputValue() {
    public void value(NodeData info, Object data) {
    }
  };
  /**
    * The type of input.
    */
  public static final IOType TYPE = IOType.XML;
  /**
    * The encoding of the input.
    */
  public static final String ENCODING = "ISO-8859-1";
  /**
    * The parser for this input.
    */
  private XmlParser parser;
  /**
    * map from block xpaths to block indices.
    */
  private static Map<String, Integer> blockMap = new HashMap<String, Integer>();
  /**
    * cache for the input
    */
  private DiskBackedMap<CacheKey, Object> dataMap;
  /**
    * context for the transform
    */
  private Context transformContext;
  /**
    * flag to determine if the input is finished.
    */
  private boolean isFinished = true;
  /**
    * To turn iteration validation on or off
    */
  private static boolean iterationValidationOff = false;
  /**
    * To support restriction pattern
    */
  private static Map<String, String[][]> restrictions = new HashMap<String, String[][]>();
  /**
    * output blocks
    */
  public static InputBlock[] blocks = new InputBlock[8];

  static {
    // Any failure while loading restrictions or building blocks becomes an
    // ExceptionInInitializerError, so the class cannot be initialized and no instance can be
    // created.
    try {
      // The restrictions class is found at run time by the name "S_Restriction_" followed by this
      // class's name. It is created through its no-argument constructor and must implement
      // Restrictions, or the cast fails.
      restrictions = ((Restrictions) In_Transform_New_Business_Object_Target_to_root0.class.getClassLoader().loadClass("" + "S_Restriction_" + "In_Transform_New_Business_Object_Target_to_root0").newInstance()).getRestrictions();
      // All eight slots of blocks must be filled here, before any constructor runs, because the
      // constructor calls getXpath on every slot.
      createSourceBlocks();
    } catch (Exception e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
    * Creates an input reading XML from the given stream. If a serialized regex machine is bundled with this class,
    * the XML parser is wrapped in a recursive regex parser.
    *
    * @param input stream to read the data from
    * @param memoryLimit limit passed on to the XML parser
    * @param validationOff true to turn iteration validation off
    * @throws Exception if the parser cannot be set up
    */
  public In_Transform_New_Business_Object_Target_to_root0(InputStream input, long memoryLimit, boolean validationOff) throws Exception {
    // The flag is static and every block reads it when it runs, so the value passed by the latest
    // construction applies to all instances of this class.
    iterationValidationOff = validationOff;
    XmlPullParser xmlParser = new MXParser();
    // Namespace processing is switched on before the parser may be wrapped, so the wrapper
    // receives an already configured pull parser.
    xmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
    ParsingMachine.MachineFinder finder = null;
    // The serialized machine is an optional resource next to this class; when it is absent, the
    // plain MXParser is used directly.
    InputStream is = In_Transform_New_Business_Object_Target_to_root0.class.getResourceAsStream("In_Transform_New_Business_Object_Target_to_root0_regex.ser");
    if (is != null) {
      ObjectInputStream ois = new ObjectInputStream(is);
      // Deserialization failures, such as a missing class or a corrupt stream, propagate out of
      // the constructor as Exception.
      finder = (ParsingMachine.MachineFinder) ois.readObject();
      ois.close();
    }
    if (finder != null) {
      // The wrapper is rooted at the Empinfo path, the same path that block 0 uses.
      xmlParser = new RecursiveRegexParser(xmlParser, finder, "New_Business_Object_Target|Empinfo");
    }
    // Each instance gets its own cache named "SOURCE"; only the block table and the path map are
    // shared across instances.
    dataMap = new ForgetfulCache<CacheKey, Object>("SOURCE", true);
    // On the first construction, blockMap is still empty when it is passed here; it is filled
    // below before the constructor returns.
    parser = new XmlParser(xmlParser, blockMap, blocks, dataMap, null, true, "<>", memoryLimit);
    parser.setInput(input, ENCODING);
    // When no stream is given, isFinished stays true until setSource supplies one.
    if (input != null) {
      isFinished = false;
    }
    // The shared static map is locked so that concurrent constructors fill it only once; later
    // constructions find it non-empty and skip the loop.
    synchronized (blockMap) {
      if (blockMap.isEmpty()) {
        for (int i = 0; i < blocks.length; i++) {
          // Each path maps to its slot, for example "New_Business_Object_Target|Empinfo|Employees"
          // to 5. The two ID blocks do not collide because their full paths differ.
          blockMap.put(blocks[i].getXpath(), i);
        }
      }
    }
  }

  /**
    * Return the finished status of this input
    *
    * @return true if this input has finished
    */
  public boolean isFinished() {
    return isFinished;
  }

  /**
   * Swaps in a fresh cache and rewires the context and the parser to it. transformContext must
   * already be set by setContext, or this throws a NullPointerException.
   */
  public void reset(int size) {
    dataMap = new ForgetfulCache<CacheKey, Object>("SOURCE", true);
    transformContext.setInputDataMap(dataMap, size);
    transformContext.resetIdentityBuffer(size);
    // Only the data map is replaced here; the parser's other two maps are passed as null.
    parser.resetMaps(dataMap, null, null);
  }

  @Override
   public boolean hasSource() {
    return parser.hasInput();
  }

  /**
    * Resets the source for this input.
    */
  public void setSource(Object source) {
    // The finished flag is cleared before the new stream is attached, so isFinished reports false
    // while it is read.
    isFinished = false;
    // The source must be an InputStream; any other object fails the cast with a
    // ClassCastException.
    parser.setInput((InputStream) source, ENCODING);
  }

  /**
    * Sets the transform context for this input.
    */
  public void setContext(Context context) {
    // Order matters: the context first registers the current cache and sets up its identity
    // buffer, and only then does the parser receive the context.
    transformContext = context;
    transformContext.addInputDataMap(dataMap);
    transformContext.initializeIdentityBuffer();
    parser.setContext(transformContext);
  }

  /**
    * Data loaders are not used by this input.
    */
  public void setLoader(IDataLoader loader) {
  }

  /**
   * Returns the live static array shared by every instance rather than a copy.
   */
  public Block[] getOutputBlocks() {
    return blocks;
  }

  public Map<String, Integer> getBlockMap() {
    return blockMap;
  }

  public DiskBackedMap<CacheKey, Object> getDataMap() {
    return dataMap;
  }

  /**
   * No trace map is kept, so callers get null here and blocks receive whatever trace map the
   * parser passes them.
   */
  public DiskBackedMap<CacheKey, MapTrace> getTraceMap() {
    return null;
  }

  /**
   * No extra data map is kept; null is returned.
   */
  public DiskBackedMap<CacheKey, Object> getExtraDataMap() {
    return null;
  }

  /**
   * Fills slot 0 with the root Empinfo group, then calls createSourceBlocks0 for slots 1 to 7.
   */
  public static void createSourceBlocks() {
    addBlock(new InputBlock(){
      String xPath = "New_Business_Object_Target|Empinfo";
      private final String name = "Empinfo";
      private final int depth = 2;

      public void start(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output out) {
        // Unlike the child blocks, the root passes true here instead of the static
        // iterationValidationOff flag.
        Object data = ParserUtil.getData(this, 0, true, iterationHierarchy, dataMap, ctx, traceMap);
        // A missing root value aborts the transform with an exception, while a missing Employees
        // group is skipped silently.
        if (data != null) {
          String groupType = "";
          out.start(new GroupData(name, groupType, false, null));
        } else {
          throw new RuntimeException("Input Data does not match the Interface definition");
        }
      }

      public String getXpath() {
        return xPath;
      }

      public int getNumber() {
        return 0;
      }

      public int getDepth() {
        return depth;
      }

      public String getName() {
        return name;
      }

      public void populate(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object xPathData, DiskBackedMap<CacheKey, MapTrace> traceMap) {
        // The root stores the current element name as its value under its iteration key, then lets
        // the context process the block.
        CacheKey key = iterationHierarchy.getKey(this, true);
        String nodeName = ((InputParser)xPathData).getCurrNodeName();
        dataMap.put(key, nodeName);
        ctx.processBlock(this, key);
      }

      public void finish(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, Context ctx, Object xPathData) {
        // Fills no-data markers across the whole table, from slot 0 to lastChild.
        ParserUtil.fillNoData(blocks, 0, this.lastChild(), hierarchy, dataMap, traceMap, ctx, xPathData);
      }

      // 7 is the highest slot among the root's descendants, so range-based calls cover every
      // block.
      public int lastChild() {
        return 7;
      }
    }, 0);
    createSourceBlocks0();
  }
  public static void createSourceBlocks0() {
    addBlock(new InputBlock(){
      String xPath = "New_Business_Object_Target|Empinfo|ID";
      private final String name = "ID";
      private final int depth = 3;
      // ID and Phonenumber share this format, which starts with (1, 2); Name, Designation and
      // FirstName start with (200, 1). The FieldData built in process uses the same pair in
      // reverse order.
      FieldFormat format = new FieldFormat(1, 2, 0, 10,10, false, -1, new FieldFormat.ValueLimiters(null, false, null, false), new FieldFormat.WSPadFlags(false, FieldFormat.WSProcType.PRESERVE, true, ' ', true, false), "", (String[][]) null, 0, null, false, null, -1, 6, 0, true, null, false);
      public FieldFormat getFieldFormat(){
        return format;
      }

      public void process(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap, Output out) {
        // Fields read with the static validation flag, unlike the root.
        Object data = ParserUtil.getData(this, 0, iterationValidationOff, iterationHierarchy, dataMap, ctx, traceMap);
        String groupType = "";
        // The value is emitted even when data is null; only group blocks skip output on missing
        // data.
        out.value(new FieldData(name, groupType, 2, 1, false, FieldData.FieldType.element, null), data);
      }

      public void populate(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object xPathData, DiskBackedMap<CacheKey, MapTrace> traceMap) {
        CacheKey key = iterationHierarchy.getKey(this, true);
        // Only the first value stored for a key is kept; a repeated element at the same iteration
        // position does not overwrite it.
        if(!dataMap.containsKey(key)) {
          ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, iterationHierarchy, dataMap, ctx, xPathData, traceMap, true, false);
        }
      }

      public String getXpath() {
        return xPath;
      }

      public int getNumber() {
        return 1;
      }

      public int getDepth() {
        return depth;
      }

      public boolean isMandatory() {
        return false;
      }

      public Block getParent() {
        // Top-level fields hang directly off the root group in slot 0.
        return blocks[0];
      }

      public String getName() {
        return name;
      }

      public String getLogicalRecord() {
        // The logical record is the same string as xPath.
        return "New_Business_Object_Target|Empinfo|ID";
      }
    }, 1);
    addBlock(new InputBlock(){
      String xPath = "New_Business_Object_Target|Empinfo|Name";
      private final String name = "Name";
      private final int depth = 3;
      FieldFormat format = new FieldFormat(200, 1, 0, 10,10, false, -1, new FieldFormat.ValueLimiters(null, false, null, false), new FieldFormat.WSPadFlags(false, FieldFormat.WSProcType.PRESERVE, true, ' ', true, false), "", (String[][]) null, 0, null, false, null, -1, 6, 0, true, null, false);
      public FieldFormat getFieldFormat(){
        return format;
      }

      public void process(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap, Output out) {
        // Same read-and-emit steps as the ID field, with the 1, 200 pair passed to FieldData.
        Object data = ParserUtil.getData(this, 0, iterationValidationOff, iterationHierarchy, dataMap, ctx, traceMap);
        String groupType = "";
        out.value(new FieldData(name, groupType, 1, 200, false, FieldData.FieldType.element, null), data);
      }

      public void populate(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object xPathData, DiskBackedMap<CacheKey, MapTrace> traceMap) {
        CacheKey key = iterationHierarchy.getKey(this, true);
        if(!dataMap.containsKey(key)) {
          // The containsKey guard keeps the first Name value seen for this iteration key.
          ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, iterationHierarchy, dataMap, ctx, xPathData, traceMap, true, false);
        }
      }

      public String getXpath() {
        return xPath;
      }

      public int getNumber() {
        return 2;
      }

      public int getDepth() {
        return depth;
      }

      public boolean isMandatory() {
        return false;
      }

      public Block getParent() {
        return blocks[0];
      }

      public String getName() {
        return name;
      }

      public String getLogicalRecord() {
        return "New_Business_Object_Target|Empinfo|Name";
      }
    }, 2);
    addBlock(new InputBlock(){
      String xPath = "New_Business_Object_Target|Empinfo|Designation";
      private final String name = "Designation";
      private final int depth = 3;
      FieldFormat format = new FieldFormat(200, 1, 0, 10,10, false, -1, new FieldFormat.ValueLimiters(null, false, null, false), new FieldFormat.WSPadFlags(false, FieldFormat.WSProcType.PRESERVE, true, ' ', true, false), "", (String[][]) null, 0, null, false, null, -1, 6, 0, true, null, false);
      public FieldFormat getFieldFormat(){
        return format;
      }

      public void process(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap, Output out) {
        // Designation is read and emitted like Name, including when data is null.
        Object data = ParserUtil.getData(this, 0, iterationValidationOff, iterationHierarchy, dataMap, ctx, traceMap);
        String groupType = "";
        out.value(new FieldData(name, groupType, 1, 200, false, FieldData.FieldType.element, null), data);
      }

      public void populate(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object xPathData, DiskBackedMap<CacheKey, MapTrace> traceMap) {
        CacheKey key = iterationHierarchy.getKey(this, true);
        if(!dataMap.containsKey(key)) {
          ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, iterationHierarchy, dataMap, ctx, xPathData, traceMap, true, false);
        }
      }

      public String getXpath() {
        return xPath;
      }

      public int getNumber() {
        return 3;
      }

      public int getDepth() {
        return depth;
      }

      public boolean isMandatory() {
        return false;
      }

      public Block getParent() {
        return blocks[0];
      }

      public String getName() {
        return name;
      }

      public String getLogicalRecord() {
        return "New_Business_Object_Target|Empinfo|Designation";
      }
    }, 3);
    addBlock(new InputBlock(){
      String xPath = "New_Business_Object_Target|Empinfo|Phonenumber";
      private final String name = "Phonenumber";
      private final int depth = 3;
      FieldFormat format = new FieldFormat(1, 2, 0, 10,10, false, -1, new FieldFormat.ValueLimiters(null, false, null, false), new FieldFormat.WSPadFlags(false, FieldFormat.WSProcType.PRESERVE, true, ' ', true, false), "", (String[][]) null, 0, null, false, null, -1, 6, 0, true, null, false);
      public FieldFormat getFieldFormat(){
        return format;
      }

      public void process(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap, Output out) {
        // Phonenumber uses the same format and FieldData pair as the top-level ID.
        Object data = ParserUtil.getData(this, 0, iterationValidationOff, iterationHierarchy, dataMap, ctx, traceMap);
        String groupType = "";
        out.value(new FieldData(name, groupType, 2, 1, false, FieldData.FieldType.element, null), data);
      }

      public void populate(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object xPathData, DiskBackedMap<CacheKey, MapTrace> traceMap) {
        CacheKey key = iterationHierarchy.getKey(this, true);
        if(!dataMap.containsKey(key)) {
          ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, iterationHierarchy, dataMap, ctx, xPathData, traceMap, true, false);
        }
      }

      public String getXpath() {
        return xPath;
      }

      public int getNumber() {
        return 4;
      }

      public int getDepth() {
        return depth;
      }

      public boolean isMandatory() {
        return false;
      }

      public Block getParent() {
        return blocks[0];
      }

      public String getName() {
        return name;
      }

      public String getLogicalRecord() {
        return "New_Business_Object_Target|Empinfo|Phonenumber";
      }
    }, 4);
    addBlock(new InputBlock(){
      String xPath = "New_Business_Object_Target|Empinfo|Employees";
      private final String name = "Employees";
      private final int depth = 3;

      public void start(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output out) {
        Object data = ParserUtil.getData(this, 0, iterationValidationOff, iterationHierarchy, dataMap, ctx, traceMap);
        // The Employees group is opened only when real data is present; both null and the no-data
        // marker suppress the start event.
        if (data != null && !ParserUtil.isNoData(data)) {
          String groupType = "";
          out.start(new GroupData(name, groupType, false, null));
        }
      }

      public String getXpath() {
        return xPath;
      }

      public int getNumber() {
        return 5;
      }

      public int getDepth() {
        return depth;
      }

      public void populate(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object xPathData, DiskBackedMap<CacheKey, MapTrace> traceMap) {
        CacheKey key = iterationHierarchy.getKey(this, true);
        if(!dataMap.containsKey(key)) {
          // This group is populated through populateGroup rather than populateField, so it records
          // group data and not a field value.
          ParserUtil.populateGroup(this, key, 0, 1, iterationValidationOff, iterationHierarchy, dataMap, ctx, xPathData, traceMap);
        }
      }

      public boolean isMandatory() {
        return false;
      }

      public Block getParent() {
        return blocks[0];
      }

      public String getName() {
        return name;
      }

      public void finish(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, Context ctx, Object xPathData) {
        // Marks no-data for slots 5 to 7, the group and its two fields, passing false as the extra
        // flag that the root's call omits.
        ParserUtil.fillNoData(blocks, 5, this.lastChild(), hierarchy, dataMap, traceMap, ctx, xPathData, false);
      }

      // Slots 6 and 7 are the group's children, so 7 closes its range.
      public int lastChild() {
        return 7;
      }

      // The group has no attribute fields, so an empty list is returned.
      final String[] attrFields = new String[0];
      public List<String> getAttrFieldPaths() {
        return Arrays.asList(attrFields);
      }
    }, 5);
    addBlock(new InputBlock(){
      String xPath = "New_Business_Object_Target|Empinfo|Employees|ID";
      private final String name = "ID";
      private final int depth = 4;
      FieldFormat format = new FieldFormat(1, 2, 0, 10,10, false, -1, new FieldFormat.ValueLimiters(null, false, null, false), new FieldFormat.WSPadFlags(false, FieldFormat.WSProcType.PRESERVE, true, ' ', true, false), "", (String[][]) null, 0, null, false, null, -1, 6, 0, true, null, false);
      public FieldFormat getFieldFormat(){
        return format;
      }

      public void process(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap, Output out) {
        // Employees ID is read at depth 4 beneath the group and is emitted like the top-level ID.
        Object data = ParserUtil.getData(this, 0, iterationValidationOff, iterationHierarchy, dataMap, ctx, traceMap);
        String groupType = "";
        out.value(new FieldData(name, groupType, 2, 1, false, FieldData.FieldType.element, null), data);
      }

      public void populate(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object xPathData, DiskBackedMap<CacheKey, MapTrace> traceMap) {
        CacheKey key = iterationHierarchy.getKey(this, true);
        if(!dataMap.containsKey(key)) {
          ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, iterationHierarchy, dataMap, ctx, xPathData, traceMap, true, false);
        }
      }

      public String getXpath() {
        return xPath;
      }

      public int getNumber() {
        return 6;
      }

      public int getDepth() {
        return depth;
      }

      public boolean isMandatory() {
        return false;
      }

      public Block getParent() {
        // The parent is slot 5, the Employees group, not the root, which puts these fields one
        // level below the group.
        return blocks[5];
      }

      public String getName() {
        return name;
      }

      public String getLogicalRecord() {
        return "New_Business_Object_Target|Empinfo|Employees|ID";
      }
    }, 6);
    addBlock(new InputBlock(){
      String xPath = "New_Business_Object_Target|Empinfo|Employees|FirstName";
      private final String name = "FirstName";
      private final int depth = 4;
      FieldFormat format = new FieldFormat(200, 1, 0, 10,10, false, -1, new FieldFormat.ValueLimiters(null, false, null, false), new FieldFormat.WSPadFlags(false, FieldFormat.WSProcType.PRESERVE, true, ' ', true, false), "", (String[][]) null, 0, null, false, null, -1, 6, 0, true, null, false);
      public FieldFormat getFieldFormat(){
        return format;
      }

      public void process(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap, Output out) {
        // FirstName uses the 200, 1 format like Name.
        Object data = ParserUtil.getData(this, 0, iterationValidationOff, iterationHierarchy, dataMap, ctx, traceMap);
        String groupType = "";
        out.value(new FieldData(name, groupType, 1, 200, false, FieldData.FieldType.element, null), data);
      }

      public void populate(IterationHierarchy iterationHierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object xPathData, DiskBackedMap<CacheKey, MapTrace> traceMap) {
        CacheKey key = iterationHierarchy.getKey(this, true);
        if(!dataMap.containsKey(key)) {
          ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, iterationHierarchy, dataMap, ctx, xPathData, traceMap, true, false);
        }
      }

      public String getXpath() {
        return xPath;
      }

      public int getNumber() {
        return 7;
      }

      public int getDepth() {
        return depth;
      }

      public boolean isMandatory() {
        return false;
      }

      public Block getParent() {
        // Also parented to the Employees group in slot 5.
        return blocks[5];
      }

      public String getName() {
        return name;
      }

      public String getLogicalRecord() {
        return "New_Business_Object_Target|Empinfo|Employees|FirstName";
      }
    }, 7);
  }

  /**
   * id must lie between 0 and 7, or the array store throws; calling again with the same id
   * replaces the earlier block.
   */
  protected static void addBlock(InputBlock outputBlock, int id) {
    blocks[id] = outputBlock;
  }

  /**
    * Begins the parsing of this input on a newly created actor.
    */
  public void parse() {
    // Each call creates a new actor whose name is this class name plus a random UUID, so repeated
    // calls get distinct names. The message is sent with no sender.
    transformContext.addActor(InputActor.class, this.getClass().getName() + UUID.randomUUID().toString()).tell(new InputMessage(), ActorRef.noSender());
  }

  /**
   * The message is an inner class so that it can reach the instance's parser, flag and context
   * from the actor's thread.
   */
  public class InputMessage {
    public void parse() {
      try {
        parser.parse();
      } catch (ParserUtil.InputTerminated e) {
        //handling input terminate exception
      }
      catch (Exception e1) {
        transformContext.terminate(e1);
      }
      // Runs after both a normal end and a failure, so waiters always see the input as finished
      // and always get a message.
      isFinished = true;
      // An empty string is sent to the context inbox as the completion signal.
      transformContext.getInbox().getRef().tell("", ActorRef.noSender());
    }
  }

  public static class InputActor extends UntypedActor {

    public void onReceive(Object msg) throws Exception {
      if (msg instanceof InputMessage) {
        InputMessage inputMessage = (InputMessage) msg;
        // In Akka, stop takes effect after the current message is handled, so the parse below
        // still runs to completion and the actor then ends.
        getContext().stop(getSelf());
        inputMessage.parse();
      }
    }
  }

  /**
   * The hierarchy must actually be an IterationList, or the cast fails; its indices are copied
   * into a new list.
   */
  private static IterationList copy(IterationHierarchy iterationHierarchy) {
    IterationList iterationList = new IterationList();
    iterationList.copy((IterationList) iterationHierarchy);
    return iterationList;
  }

  /**
   * Collects the Integer values stored for a block at successive last-level indices. It returns
   * null when a looping block has no loop key in the cache.
   */
  private static List<Integer> getRealIndices(Block block, IterationList iterationList, DiskBackedMap<CacheKey, Object> dataMap) {
    if (block.isLooping() && !dataMap.containsKey(iterationList.getLoopKey(block, true))) {
      return null;
    }
    List<Integer> realIndices = new ArrayList<Integer>();
    // A new trailing index starting at 0 is pushed and then advanced, for example 0, 1, 2, until
    // no entry exists for the key.
    iterationList.addIndex(0);
    CacheKey key = iterationList.getKey(block, true);
    while (dataMap.containsKey(key)) {
      Object obj = dataMap.get(key);
      // A non-Integer value, such as a no-data marker, ends the scan early without adding that
      // value.
      if(!(obj instanceof Integer)) {
        break;
      }
      realIndices.add((Integer) obj);
      // Advances the trailing index by one. Example: Integers 3 and 5 at indices 0 and 1 and
      // nothing at index 2 yield the list [3, 5].
      iterationList.addIndex(iterationList.removeLastIndex() + 1);
      key = iterationList.getKey(block, true);
    }
    // Pops the index pushed before the loop, so the caller's list ends at its original depth.
    iterationList.removeLastIndex();
    return realIndices;
  }

}
