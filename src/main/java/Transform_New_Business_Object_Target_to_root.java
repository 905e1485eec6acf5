/*
 * Maps one XML source message, Empinfo, to one XML target whose root element is root, as a fixed
 * tree of nine target blocks. Class loading records the transform properties, loads the
 * restriction tables reflectively, builds every block and creates the single rule function.
 * initializeTransform must then run with an Input, so that the shared input blocks, the block map
 * and the temporary field exist before any block reads data. Each field block's populate method
 * asks a fixed input block for its value through a capturing visitor, formats it, and then either
 * streams it to an output visitor or stores it in the data map. The *anybody field first passes
 * its source value through the rule, which folds it into a temporary field kept on the Context.
 */
import com.contivo.mixedruntime.DependencyAnalyzer.Dependency;
import com.contivo.mixedruntime.DependencyAnalyzer.DependencyType;
import com.contivo.mixedruntime.IDataLoader;
import com.contivo.mixedruntime.MessageConstants;
import com.contivo.mixedruntime.RuntimeMessageException;
import com.contivo.mixedruntime.TransformInfo;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.CacheKey.MessageKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.Context.XSAnyAttributeData;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.NodeData;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.BlockBase;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.ForgetfulCache;
import com.contivo.mixedruntime.model.Input;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.OutputValue;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Restrictions;
import com.contivo.mixedruntime.model.Transform;
import com.contivo.mixedruntime.model.ValueOutput;
import com.contivo.mixedruntime.runtime.core.RuleOperations;
import com.contivo.mixedruntime.runtime.database.QueryGroupNode.AttrField;
import com.contivo.mixedruntime.runtime.wrapper.PropertyNames;
import com.contivo.mixedruntime.runtime.wrapper.TransformClassProperties;
import com.contivo.mixedruntime.util.TransformUtil;
import com.contivo.transform.MapTrace;
import com.contivo.transform.MessageInfo;
import com.contivo.transform.Tag;
import com.contivo.util.StringUtil;
import com.contivo.util.UnexpectedException;
import com.contivo.util.lang.ListUtil;

import fj.F4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Most interface methods give fixed answers. The real state is static and shared by every
 * instance: the info properties, the restrictions, the blocks and the captured input blocks. Only
 * context and dataMap belong to one instance.
 */
public class Transform_New_Business_Object_Target_to_root implements Transform,
                                                             MessageConstants,
                                                             PropertyNames,
                                                             TransformClassProperties {
  /**
   * An Output whose value callback ignores both the start tag and the data, so nothing routed
   * through it produces any output.
   */
  protected static final Output NOOP_VISITOR = new OutputValue() {
    @Override
    public void value(NodeData startTag, Object data) {
    }
  }
  ;
  /**
   * Maps each source xPath to an index into inputBlocks. It is taken from the first Input passed
   * to initializeTransform and stays null until then. The field blocks' getDependencies
   * dereference it, so they must not run before initialization.
   */
  private static Map<String, Integer> inputBlockMap;
  /**
   * The output blocks of the first initialized Input. The populate methods read them at fixed
   * positions 1, 2, 3, 4, 7 and 6, not through inputBlockMap.
   */
  private static Block[] inputBlocks;
  /**
   * Maps each target block's xPath to its index in blocks, and is filled once. Every block's
   * getNumber equals the index it was added at, so a lookup by getXpath returns getNumber. For
   * example, root|root|SCElem maps to 6.
   */
  private static Map<String, Integer> blockMap = new HashMap<String, Integer>();
  /**
   * Set by both setContext and initializeTransform, so whichever ran last supplies the context
   * held here.
   */
  private Context context;
  /**
   * A new cache per initializeTransform call. Field blocks write their formatted values here when
   * populate is called without a visitor.
   */
  private DiskBackedMap<CacheKey, Object> dataMap;
  /**
   * A single property holder shared by all instances. getProperty and getProperties read straight
   * from it.
   */
  private static TransformInfo info = new TransformInfo();
  /**
   * Parallel list entries describe one source: position 0 holds the Empinfo name and its IO type.
   */
  private static List<QName> sourceQNames = new ArrayList<QName>();
  private static List<com.contivo.mixedruntime.model.IOType> sourceTypes =
    new ArrayList<com.contivo.mixedruntime.model.IOType>();
  /**
   * The target lists are read by position. Index 0 in targetQNames, targetTypes, targetRoots and
   * targetArrays all describe the single root target.
   */
  private static List<QName> targetQNames = new ArrayList<QName>();
  private static List<com.contivo.mixedruntime.model.IOType> targetTypes =
    new ArrayList<com.contivo.mixedruntime.model.IOType>();
  private static List<Boolean> targetRoots = new ArrayList<Boolean>();
  private static List<Boolean> targetArrays = new ArrayList<Boolean>();
  /**
   * Replaced by initRestrictions during class loading, so the empty map built here only exists
   * until the static block reaches that call.
   */
  public static Map<String, String[][]> restrictions = new HashMap<String, String[][]>();
  /**
   * Nine slots, filled by addBlock at the index each block also reports from getNumber. Adding a
   * block at index 9 or above would throw ArrayIndexOutOfBoundsException.
   */
  public static Block[] blocks = new Block[9];
  /**
   * Takes the context, a message key, a target-sensitivity flag and the source value, and returns
   * the formatted rule result, or null after an error.
   */
  private static F4<Context, MessageKey, Boolean, Object, Object> ruleBlock;
  static {
    // Source datatypes
    sourceQNames.add(new QName("", "Empinfo"));
    sourceTypes.add(com.contivo.mixedruntime.model.IOType.XML);

    // Target datatypes
    targetQNames.add(new QName("", "root"));
    targetTypes.add(com.contivo.mixedruntime.model.IOType.XML);

    // General variables
    info.setProperty("analystVersion", "6.1.0");
    info.setProperty("community", "Hub Community");
    info.setProperty("organization", "Hub Company");
    info.setProperty("project", "PrismInternal");
    info.setProperty("mapVersion", "1");
    info.setProperty("transformName",
                     "Transform_New_Business_Object_Target_to_root");
    // A raw list with one name, matching the one entry in targetQNames.
    List targetObjectNames;
    targetObjectNames = new ArrayList();
    targetObjectNames.add("root");
    info.setProperty("targetObjectNames", targetObjectNames);
    info.setProperty("creationTimestamp",
                     "2017-05-31 05:14:41 IST");
    // The counts agree with the list sizes built above: one source QName and type, and one target
    // QName and type.
    info.setProperty("numSources", 1);
    info.setProperty("numTargets", 1);
    info.setProperty("sourceTypes", sourceTypes);
    info.setProperty("targetTypes", targetTypes);
    info.setProperty("sourceQNames", sourceQNames);
    info.setProperty("targetQNames", targetQNames);
    // One encoding per target, read by position like the other target lists.
    info.setProperty("targetEncodings",
                     Arrays.asList(new String[] { "UTF-8" }));
    // One root flag and one array flag, so the single target is a root and not an array.
    targetRoots.add(true);
    info.setProperty("targetRoots", targetRoots);
    targetArrays.add(false);
    info.setProperty("targetArrays", targetArrays);
    // After this line the static block loads restrictions before it builds blocks. An exception
    // from either aborts class initialization, and Java then reports ExceptionInInitializerError,
    // with NoClassDefFoundError on any later use of the class.
    info.setProperty("parallelizeTargets", false);
    
    // Initialize the list that contains restriction transformations
    initRestrictions(); 
    
    // Create all block-related information
    createTransformBlocks();
    
    // Rule Blocks
    ruleBlock =
        new F4<Context, MessageKey, Boolean, Object, Object>() {
            // Runs only from the *anybody block's populate. It appends the argument to the
            // Context's temporary field 0, stores the result back there, and returns it.
            public Object f(final Context context, final MessageKey keyRef,
                            final Boolean isTargetSensitive, final Object arg) {
                // Clears the flag so that the getMapError check at the return reflects only
                // failures inside this call. logMessage sets it again for error-level exceptions.
                context.setMapError(false);
                // If preparation throws before gtfs[0] is reassigned, the value stays this empty
                // string. A warning-level failure therefore returns "", while an error-level
                // failure returns null.
                Object value = "";
                try {
                    // The new temp value joins the old temp value and arg, so repeated calls
                    // accumulate across records until createTemporaryFields resets slot 0. For
                    // example, if the converter renders the temp as 0 and the argument as 7, and
                    // concat joins strings, the temp becomes 07, then 078 after an argument 8.
                    context.gtfs[0] =
                            context.getGTFFormat(0).prepareTargetFieldData(context,
                                                                           "temp",
                                                                           true,
                                                                           true,
                                                                           false,
                                                                           RuleOperations.concat(context.getNewConverter().toString(context.gtfs[0]),
                                                                                                 context.getNewConverter().toString(arg)),
                                                                           keyRef);
                    // The returned object is the same one held in gtfs[0], so the caller and the
                    // global field share it.
                    value = context.gtfs[0];
                } catch (Exception exception) {
                    // Reports the failure against the *anybody target path and the Employees ID
                    // source path, and carries arg as the only logged value. isEmptyStringData is
                    // passed as false.
                    logMessage(exception, context, "root|root|anyElem|*anybody",
                               new String[]{"New_Business_Object_Target|Empinfo|Employees|ID"},
                               value, new Object[]{ arg },
                               false, keyRef, isTargetSensitive);
                }
                // When logMessage flagged an error, null reaches populate, where it goes through
                // the isBlankTargetData or isNoData checks.
                return context.getMapError() ? null : value;
            }
        }
      ;

  }
  
  
  /**
   * Builds a class name from the T_Restriction_ prefix and this transform's name, loads it with
   * this class's loader, creates it with its no-argument constructor, and takes its restriction
   * map. Any failure is wrapped in UnexpectedException: a missing class, a class that is not a
   * Restrictions, or a constructor that throws. Because the static initializer calls this, such a
   * failure stops the class from loading.
   */
  public static void initRestrictions() {
	  try {
			restrictions = ((Restrictions)(Transform_New_Business_Object_Target_to_root.class.getClassLoader().loadClass("" + "T_Restriction_" + "Transform_New_Business_Object_Target_to_root").newInstance())).getRestrictions();
		  }	
		  catch (Exception e) {
			  throw new UnexpectedException(e);
		  }
  }
  
  
/**
 * Only the first Input is used and any further ones are ignored. An empty argument list becomes
 * null, which the two-argument overload rejects with UnexpectedException.
 */
public void initializeTransform(Context ctxt, Input ... transInput) throws Exception {
		initializeTransform(ctxt, transInput.length <= 0 ? null : transInput[0]);
	}

  /**
   * Always reports completion. No state here tracks progress.
   */
  @Override
  public boolean isFinished() {
    return true;
  }

  /**
   * Ignores size and clears nothing, so dataMap and the static state survive a reset.
   */
  @Override
  public void reset(int size) {
  }

  /**
   * Only replaces the stored context. It does not create temp fields or a data map, so
   * initializeTransform is still needed.
   */
  @Override
  public void setContext(Context ctxt) {
    context = ctxt;
  }
  
  /**
   * The order matters. First a new data map is made and the context stored. Then the input blocks
   * are captured, the temp fields created, dependencies generated and the block map filled. The
   * input is parsed last.
   */
  public void initializeTransform(Context ctxt,
                                  Input trans) throws Exception {
    // create any state that is needed
    dataMap = new ForgetfulCache<CacheKey, Object>("TARGET", true);

    context = ctxt;
    // A null Input is the only rejected case, handled by the else branch.
    if (trans != null) {
      trans.setContext(ctxt);
      
      // the input blocks are shared by all instances and captured only once
      synchronized (Transform_New_Business_Object_Target_to_root.class) {
        if (inputBlockMap == null) {
          inputBlockMap = trans.getBlockMap();
          inputBlocks = trans.getOutputBlocks();
        }
      }
      
      
      // Must come before any rule call, because ruleBlock reads and rewrites gtfs[0] from the
      // arrays built here.
      createTemporaryFields(ctxt);
      // Runs after inputBlockMap is set, which the field blocks' getDependencies need. It receives
      // this transform's blocks and data map, and the input's data map as the single source map.
      ctxt.generateDependencies(blocks, true, dataMap, null,
                                      new DiskBackedMap[] { trans.getDataMap() });
      // Locks the shared map so that concurrent initializations fill it exactly once. Later calls
      // find it non-empty and skip the loop.
      synchronized (blockMap) {
        if (blockMap.isEmpty()) {
          for (int i = 0; i < blocks.length; i++) {
            // The key is the block's xPath and the value its array index. For example,
            // root|root|anyElem|*anybody maps to 8, the same number that block's getNumber
            // returns.
            blockMap.put(blocks[i].getXpath(), i);
          }
        }
      }

      // Parsing starts only when the Input reports a source. Otherwise the Input is left unparsed.
      if (trans.hasSource()) {
          trans.parse();
      }
    } else {
      // The message wording fits the single-input case: a null Input counts as zero inputs.
      throw new UnexpectedException("The transform expects 1 inputs. However, only 0 " +
                                "input(s) are passed into the transform.", new Object[0]);
    }
  }
  
  /**
   * Returns the shared static map itself, so all instances see the same restriction tables.
   */
  public Map<String,String[][]> getRestrictions(){
    return restrictions;
  }
  

  
  /**
   * This transform takes no direct source. setSource below ignores its argument, and data arrives
   * only through the Input given at initialization.
   */
  public boolean hasSource() { return false;}

  @Override
  public void setSource(Object obj) { }

  /**
   * Returns the static array itself, not a copy, so a write into it changes the blocks for every
   * instance.
   */
  public Block[] getOutputBlocks() { return blocks; }
  
  /**
   * A new empty map on each call. This transform has no attribute fields to report here.
   */
  public Map<String, AttrField> getAttrFields() { return new HashMap<String, AttrField>();}

  /**
   * Empty until the first initializeTransform fills it.
   */
  @Override
  public Map<String, Integer> getBlockMap() { return blockMap; }

  /**
   * Null until initializeTransform has run on this instance.
   */
  public DiskBackedMap<CacheKey, Object> getDataMap() {
    return dataMap;
  }

  /**
   * No extra data map exists, so this is always null.
   */
  public DiskBackedMap<CacheKey, Object> getExtraDataMap() {
    return null;
  }
  
  /**
   * No trace map is kept here. Blocks receive the traceMap argument passed to them instead.
   */
  public DiskBackedMap<CacheKey, MapTrace> getTraceMap() {
	    return null;
  }

  /**
   * The same static TransformInfo for every instance, including the properties set during class
   * loading.
   */
  public TransformInfo getTransformInfo() {
    return info;
  }



  /**
   * Replaces both arrays with one-slot arrays on each call, so any value the rule accumulated in
   * slot 0 is discarded and the slot restarts from the prepared string 0. ruleBlock depends on
   * slot 0 existing.
   */
  public void createTemporaryFields(Context ctxt) {
    ctxt.gtfs = new Object[1];
    ctxt.gtfFormats = new FieldFormat[1];
    // The format used for slot 0. ruleBlock reaches it through getGTFFormat(0) when it re-prepares
    // the concatenated value.
    ctxt.gtfFormats[0] =
        new FieldFormat(0, 0, 0, -1, -1, false, -1, new FieldFormat.ValueLimiters(null,
                                                                                  false,
                                                                                  null,
                                                                                  false),
                        new FieldFormat.WSPadFlags(false,
                                                   FieldFormat.WSProcType.PRESERVE,
                                                   false, ' ', false, false), "",
                        (String[][])null, -1, null, false, null, -1, 6, null, false, null, false);
    // Prepares the initial value 0 under the label Global Temp Field with a null message key, so
    // the first rule call concatenates onto this value and not onto null.
    ctxt.gtfs[0] =
        ctxt.getGTFFormat(0).prepareTargetFieldData(ctxt, "Global Temp Field",
                                                    true, true, false, "0", null);
  }
  


  /**
   * Adds the root group at index 0, then delegates the other eight blocks to
   * createTransformBlocks0. Runs once, from the static initializer.
   */
  public static void createTransformBlocks() {
    // Block information for root|root
      addBlock(new BlockBase() {
                   // xPath
                   String xPath = "root|root";
                   String name = "root";
                                    
                   // Opens the root group through startGroup with null values, passing this block,
                   // the iteration state, the trace map and the visitor.
                   public void start(final IterationHierarchy iterationHierarchy,
                                     final DiskBackedMap<CacheKey, Object> outputMap, final Context context,
                                     final DiskBackedMap<CacheKey, MapTrace> traceMap, final Output outputVisitor) {
                     TransformUtil.startGroup(this, null, null, false,
                                              false, false, false, false, iterationHierarchy, traceMap, outputVisitor);   
                   }
      
      
                   // Closes whatever the visitor has open. Each group's end pairs with its start.
                   public void end(final Output outputVisitor) {
                     outputVisitor.end();
                   }

                   @Override
                   public String getName() {
                       return name;
                   }
      
                   @Override
                   public String getXpath() {
                       return xPath;
                   }

                   @Override
                   public int getNumber() {
                       // Matches the index given to addBlock below, which keeps blockMap lookups
                       // and getNumber in agreement.
                       return 0;
                   }
      
                   // Equals the number of |-separated segments in the xPath: root|root has two.
                   public int getDepth() {
                       return 2;
                   }
      
      
                    @Override
                    public boolean isMandatory() {
                        // Root overrides no getParent, unlike every other block here.
                        return true;
                    }
      
               }, 0);
      
    createTransformBlocks0();
  } // end for createTransformBlocks()
  
  
  /**
   * Adds blocks 1 to 8 in index order. getParent methods read blocks only when called, so the
   * order of additions does not affect parent links.
   */
  public static void createTransformBlocks0() {
    // Block information for root|root|mixedElem
      addBlock(new BlockBase() {
                   // xPath
                   String xPath = "root|root|mixedElem";
                   String name = "mixedElem";
      
                   // Opens the mixedElem group. Its fifth flag to startGroup is true, where root
                   // passes false.
                   public void start(final IterationHierarchy iterationHierarchy,
                                     final DiskBackedMap<CacheKey, Object> outputMap, final Context context,
                                     final DiskBackedMap<CacheKey, MapTrace> traceMap, final Output outputVisitor) {
                     TransformUtil.startGroup(this, null, null, false,
                                              true, false, false, false, iterationHierarchy, traceMap, outputVisitor);   
                   }
      
      
                   public void end(final Output outputVisitor) {
                     outputVisitor.end();
                   }

      
                   // Names the one attribute child of this group, root|root|mixedElem|@ID, which
                   // is block 2.
                   private final String[] attrFields =
                     new String[] { "root|root|mixedElem|@ID" };
                   // Arrays.asList returns a fixed-size list backed by the array, so callers
                   // cannot add or remove paths.
                   public List<String> getAttrFieldPaths() {
                       return Arrays.asList(attrFields);
                   }
      
                   @Override
                   public String getName() {
                       return name;
                   }
      
                   @Override
                   public String getXpath() {
                       return xPath;
                   }

                   @Override
                   public int getNumber() {
                       // Index 1 in blocks and blockMap.
                       return 1;
                   }
      
                   public int getDepth() {
                       // Three segments in root|root|mixedElem, so depth 3.
                       return 3;
                   }
      
      
                   @Override
                   public Block getParent() {
                       // Read from the static array at call time, so it returns the root block
                       // once createTransformBlocks has finished.
                       return blocks[0];
                   }
      
                    @Override
                    public boolean isMandatory() {
                        return true;
                    }
      
               }, 1);
      

    // Block information for root|root|mixedElem|@ID
      addBlock(new BlockBase() {
                   // xPath
                   String xPath = "root|root|mixedElem|@ID";
                   String name = "@ID";
                                    
                   // Emits the attribute through processField with the attribute field type. The
                   // fourth flag is false, matching isMandatory, which returns false for this
                   // block.
                   public void process(IterationHierarchy iterationHierarchy,
                                       DiskBackedMap<CacheKey, Object> outputMap,
                                       final Context context,
                                       final DiskBackedMap<CacheKey, MapTrace> traceMap, 
                                       Output visitor) {
      
                     TransformUtil.processField(this, false, true, false, 1,200,
                                                false, false,
                                                FieldData.FieldType.attribute,
                                                false, null, false, iterationHierarchy,
                                                outputMap, traceMap, context, visitor);
                   }

      
                   // Fetches the source value from input block 1, formats it with this block's
                   // format, then streams it or stores it, and finally tells the context the block
                   // was processed.
                   public void populate(IterationHierarchy iterationHierarchy,
                                        DiskBackedMap<CacheKey, Object> dataMap, final Context context,
                                        final Object orig,
                                        final DiskBackedMap<CacheKey, MapTrace> traceMap,
                                        Output visitor) {
      
                     // Captures whatever the input block emits, so its value can be read back from
                     // overrideVisitor.value instead of being written to the output.
                     ValueOutput overrideVisitor = new ValueOutput();
                     Boolean isInputSensitive;
                     // The source block's sensitivity is passed into preparation, so the target
                     // value inherits it.
                     isInputSensitive = inputBlocks[1].isSensitive();
                     // Runs input block 1 against input 0's data and trace maps. The result lands
                     // in overrideVisitor.value rather than in any output stream.
                     inputBlocks[1].process(iterationHierarchy,
                                                        context.getInputDataMap(0), context,
                                                        context.getInputTraceMap(0),
                                                        overrideVisitor);
                     // The key depends on this block and the current iteration. The same key is
                     // used for the data map entry and for processBlock.
                     CacheKey key = iterationHierarchy.getKey(this, false);
                     // The logical record below equals the xPath, so messages about this field are
                     // filed under root|root|mixedElem|@ID.
                     MessageKey messageKey =
                         ParserUtil.convertToMessageKey(key, getLogicalRecord(),
                                                        false);
                     Object value;
                     // A no-data source becomes null. An XSAnyAttributeData wrapper is unwrapped
                     // to its value field, and any other value is passed on unchanged.
                     value =
                         format.prepareTargetFieldData(context, xPath, true,
                                                       true, false,
                                                       ParserUtil.isNoData(overrideVisitor.value) ?
                                                       null :
                                                       overrideVisitor.value instanceof XSAnyAttributeData ?
                                                         ((XSAnyAttributeData)overrideVisitor.value).value :
                                                       overrideVisitor.value,
                                                       messageKey, false, 
                                                       isInputSensitive);
                     // With a visitor the value goes straight to output. Without one it is stored
                     // under key in the map passed in, which is not necessarily this transform's
                     // dataMap field.
                     if (visitor != null)
                       TransformUtil.outputValue(this, false, true, false, 1,200,
                                                 false, false,
                                                 FieldData.FieldType.attribute,
                                                 null, false, value, messageKey,
                                                 context, visitor, null);
                     else { 
                       dataMap.put(key, value);
                     }
                     // Runs on both branches, so processing is recorded whether the value was
                     // streamed or stored.
                     context.processBlock(this, key);
                   }

                                    
                   // Built once per block instance. The @ID, foo1, foo2, SCElem and *anybody
                   // formats take the same arguments, and *body's differs only in its first
                   // argument.
                   final private FieldFormat format =
                     new FieldFormat(200, 1, 0, -1, 0, false, -1, 
                                     new FieldFormat.ValueLimiters(null,
                                                                   false,
                                                                   null,
                                                                   false),
                                     new FieldFormat.WSPadFlags(false,
                                                                FieldFormat.WSProcType.PRESERVE,
                                                                true, ' ', false,
                                                                false), "",
                                     (String[][])null, 0, null, false, null,  -1, 6, 0, true, null, false);
      
                   // Cached after the first call. Since blocks are static, the list is computed
                   // once per loaded class and reflects inputBlockMap as it stood at that first
                   // call.
                   private List<Dependency> dependencies = null;
                   @Override
                   public List<Dependency> getDependencies() {
                       if (null != dependencies)
                           return dependencies;
      
                       // Declares one SOURCE dependency on the input block for Empinfo|ID. If that
                       // path were missing, get would return null and unboxing it would throw
                       // NullPointerException.
                       dependencies =
                               ListUtil.list(new Dependency[] { new Dependency(inputBlocks[inputBlockMap.get("New_Business_Object_Target|Empinfo|ID")],
                                                                               DependencyType.SOURCE,
                                                                               0)
                                                              });
                       return dependencies;
                   }

                   public FieldFormat getFieldFormat() {
                     return format;
                   }

      
                   @Override
                   public String getName() {
                       return name;
                   }
      
                   @Override
                   public String getXpath() {
                       return xPath;
                   }

                   @Override
                   public int getNumber() {
                       return 2;
                   }
      
                   // Same string as xPath. It feeds convertToMessageKey in populate.
                   public String getLogicalRecord() {
                     return "root|root|mixedElem|@ID";
                   }
      
                   public int getDepth() {
                       // Four segments, one below the mixedElem group.
                       return 4;
                   }
      
      
                   @Override
                   public Block getParent() {
                       // The parent is the mixedElem group at index 1, matching the attribute path
                       // listed in that group's attrFields.
                       return blocks[1];
                   }
      
                    @Override
                    public boolean isMandatory() {
                        // Optional, unlike the other children of mixedElem.
                        return false;
                    }
      
               }, 2);
      

    // Block information for root|root|mixedElem|*body
      addBlock(new BlockBase() {
                   // xPath
                   String xPath = "root|root|mixedElem|*body";
                   String name = "*body";
                                    
                   // Emits mixed content through processField. The fourth flag is true, matching
                   // isMandatory.
                   public void process(IterationHierarchy iterationHierarchy,
                                       DiskBackedMap<CacheKey, Object> outputMap,
                                       final Context context,
                                       final DiskBackedMap<CacheKey, MapTrace> traceMap, 
                                       Output visitor) {
      
                     TransformUtil.processField(this, false, true, true, 1,203,
                                                false, false,
                                                FieldData.FieldType.mixedContent,
                                                false, null, false, iterationHierarchy,
                                                outputMap, traceMap, context, visitor);
                   }

      
                   // The same fetch, format and output steps as the @ID block, but reading input
                   // block 2 and using the mixedContent field type.
                   public void populate(IterationHierarchy iterationHierarchy,
                                        DiskBackedMap<CacheKey, Object> dataMap, final Context context,
                                        final Object orig,
                                        final DiskBackedMap<CacheKey, MapTrace> traceMap,
                                        Output visitor) {
      
                     ValueOutput overrideVisitor = new ValueOutput();
                     Boolean isInputSensitive;
                     // Sensitivity comes from input block 2, the same block whose value is fetched
                     // next.
                     isInputSensitive = inputBlocks[2].isSensitive();
                     inputBlocks[2].process(iterationHierarchy,
                                                        context.getInputDataMap(0), context,
                                                        context.getInputTraceMap(0),
                                                        overrideVisitor);
                     CacheKey key = iterationHierarchy.getKey(this, false);
                     MessageKey messageKey =
                         ParserUtil.convertToMessageKey(key, getLogicalRecord(),
                                                        false);
                     Object value;
                     // The fifth flag is true here, where the @ID block passes false. Otherwise
                     // the unwrapping of null and XSAnyAttributeData matches the attribute block.
                     value =
                         format.prepareTargetFieldData(context, xPath, true,
                                                       true, true,
                                                       ParserUtil.isNoData(overrideVisitor.value) ?
                                                       null :
                                                       overrideVisitor.value instanceof XSAnyAttributeData ?
                                                         ((XSAnyAttributeData)overrideVisitor.value).value :
                                                       overrideVisitor.value,
                                                       messageKey, false, 
                                                       isInputSensitive);
                     // With a visitor the value is streamed as mixed content. Otherwise it is
                     // stored under key.
                     if (visitor != null)
                       TransformUtil.outputValue(this, false, true, true, 1,203,
                                                 false, false,
                                                 FieldData.FieldType.mixedContent,
                                                 null, false, value, messageKey,
                                                 context, visitor, null);
                     else { 
                       dataMap.put(key, value);
                     }
                     // Runs after the value is either streamed or stored.
                     context.processBlock(this, key);
                   }

                                    
                   // This format's first argument is 203. Every other field format here passes
                   // 200.
                   final private FieldFormat format =
                     new FieldFormat(203, 1, 0, -1, 0, false, -1, 
                                     new FieldFormat.ValueLimiters(null,
                                                                   false,
                                                                   null,
                                                                   false),
                                     new FieldFormat.WSPadFlags(false,
                                                                FieldFormat.WSProcType.PRESERVE,
                                                                true, ' ', false,
                                                                false), "",
                                     (String[][])null, 0, null, false, null,  -1, 6, 0, true, null, false);
      
                   // Caches the single SOURCE dependency on Empinfo|Name after the first call.
                   private List<Dependency> dependencies = null;
                   @Override
                   public List<Dependency> getDependencies() {
                       if (null != dependencies)
                           return dependencies;
      
                       // A missing Empinfo|Name entry would fail on unboxing, as in the @ID block.
                       dependencies =
                               ListUtil.list(new Dependency[] { new Dependency(inputBlocks[inputBlockMap.get("New_Business_Object_Target|Empinfo|Name")],
                                                                               DependencyType.SOURCE,
                                                                               0)
                                                              });
                       return dependencies;
                   }

                   public FieldFormat getFieldFormat() {
                     return format;
                   }

      
                   @Override
                   public String getName() {
                       return name;
                   }
      
                   @Override
                   public String getXpath() {
                       return xPath;
                   }

                   @Override
                   public int getNumber() {
                       // Index 3.
                       return 3;
                   }
      
                   public String getLogicalRecord() {
                     // Used as the message key's logical record. It equals xPath.
                     return "root|root|mixedElem|*body";
                   }
      
                   public int getDepth() {
                       return 4;
                   }
      
      
                   @Override
                   public Block getParent() {
                       // A child of the mixedElem group, alongside @ID, foo1 and foo2.
                       return blocks[1];
                   }
      
                    @Override
                    public boolean isMandatory() {
                        return true;
                    }
      
               }, 3);
      

    // Block information for root|root|mixedElem|foo1
      addBlock(new BlockBase() {
                   // xPath
                   String xPath = "root|root|mixedElem|foo1";
                   String name = "foo1";
                                    
                   // Emitted as an ordinary element. The fourth flag is true, in line with
                   // isMandatory.
                   public void process(IterationHierarchy iterationHierarchy,
                                       DiskBackedMap<CacheKey, Object> outputMap,
                                       final Context context,
                                       final DiskBackedMap<CacheKey, MapTrace> traceMap, 
                                       Output visitor) {
      
                     TransformUtil.processField(this, false, true, true, 1,200,
                                                false, false,
                                                FieldData.FieldType.element,
                                                false, null, false, iterationHierarchy,
                                                outputMap, traceMap, context, visitor);
                   }

      
                   // Reads input block 3 and otherwise follows the same fetch, format and output
                   // steps as the *body block.
                   public void populate(IterationHierarchy iterationHierarchy,
                                        DiskBackedMap<CacheKey, Object> dataMap, final Context context,
                                        final Object orig,
                                        final DiskBackedMap<CacheKey, MapTrace> traceMap,
                                        Output visitor) {
      
                     ValueOutput overrideVisitor = new ValueOutput();
                     Boolean isInputSensitive;
                     // Taken from input block 3 so the target keeps the source's sensitivity.
                     isInputSensitive = inputBlocks[3].isSensitive();
                     inputBlocks[3].process(iterationHierarchy,
                                                        context.getInputDataMap(0), context,
                                                        context.getInputTraceMap(0),
                                                        overrideVisitor);
                     CacheKey key = iterationHierarchy.getKey(this, false);
                     MessageKey messageKey =
                         ParserUtil.convertToMessageKey(key, getLogicalRecord(),
                                                        false);
                     Object value;
                     // The same null and XSAnyAttributeData handling as the other field blocks,
                     // with the fifth flag true.
                     value =
                         format.prepareTargetFieldData(context, xPath, true,
                                                       true, true,
                                                       ParserUtil.isNoData(overrideVisitor.value) ?
                                                       null :
                                                       overrideVisitor.value instanceof XSAnyAttributeData ?
                                                         ((XSAnyAttributeData)overrideVisitor.value).value :
                                                       overrideVisitor.value,
                                                       messageKey, false, 
                                                       isInputSensitive);
                     // Streams the element when a visitor is given, otherwise stores it under key.
                     if (visitor != null)
                       TransformUtil.outputValue(this, false, true, true, 1,200,
                                                 false, false,
                                                 FieldData.FieldType.element,
                                                 null, false, value, messageKey,
                                                 context, visitor, null);
                     else { 
                       dataMap.put(key, value);
                     }
                     context.processBlock(this, key);
                   }

                                    
                   final private FieldFormat format =
                     new FieldFormat(200, 1, 0, -1, 0, false, -1, 
                                     new FieldFormat.ValueLimiters(null,
                                                                   false,
                                                                   null,
                                                                   false),
                                     new FieldFormat.WSPadFlags(false,
                                                                FieldFormat.WSProcType.PRESERVE,
                                                                true, ' ', false,
                                                                false), "",
                                     (String[][])null, 0, null, false, null,  -1, 6, 0, true, null, false);
      
                   // Caches the single SOURCE dependency on Empinfo|Designation.
                   private List<Dependency> dependencies = null;
                   @Override
                   public List<Dependency> getDependencies() {
                       if (null != dependencies)
                           return dependencies;
      
                       dependencies =
                               ListUtil.list(new Dependency[] { new Dependency(inputBlocks[inputBlockMap.get("New_Business_Object_Target|Empinfo|Designation")],
                                                                               DependencyType.SOURCE,
                                                                               0)
                                                              });
                       return dependencies;
                   }

                   public FieldFormat getFieldFormat() {
                     return format;
                   }

      
                   @Override
                   public String getName() {
                       return name;
                   }
      
                   @Override
                   public String getXpath() {
                       return xPath;
                   }

                   @Override
                   public int getNumber() {
                       // Index 4.
                       return 4;
                   }
      
                   public String getLogicalRecord() {
                     return "root|root|mixedElem|foo1";
                   }
      
                   public int getDepth() {
                       return 4;
                   }
      
      
                   @Override
                   public Block getParent() {
                       // A child of mixedElem.
                       return blocks[1];
                   }
      
                    @Override
                    public boolean isMandatory() {
                        return true;
                    }
      
               }, 4);
      

    // Block information for root|root|mixedElem|foo2
      addBlock(new BlockBase() {
                   // xPath
                   String xPath = "root|root|mixedElem|foo2";
                   String name = "foo2";
                                    
                   // Element output through processField, with the same flags as foo1.
                   public void process(IterationHierarchy iterationHierarchy,
                                       DiskBackedMap<CacheKey, Object> outputMap,
                                       final Context context,
                                       final DiskBackedMap<CacheKey, MapTrace> traceMap, 
                                       Output visitor) {
      
                     TransformUtil.processField(this, false, true, true, 1,200,
                                                false, false,
                                                FieldData.FieldType.element,
                                                false, null, false, iterationHierarchy,
                                                outputMap, traceMap, context, visitor);
                   }

      
                   // Identical in shape to foo1's populate, but reads input block 4.
                   public void populate(IterationHierarchy iterationHierarchy,
                                        DiskBackedMap<CacheKey, Object> dataMap, final Context context,
                                        final Object orig,
                                        final DiskBackedMap<CacheKey, MapTrace> traceMap,
                                        Output visitor) {
      
                     ValueOutput overrideVisitor = new ValueOutput();
                     Boolean isInputSensitive;
                     // Sensitivity of input block 4 is carried into preparation.
                     isInputSensitive = inputBlocks[4].isSensitive();
                     inputBlocks[4].process(iterationHierarchy,
                                                        context.getInputDataMap(0), context,
                                                        context.getInputTraceMap(0),
                                                        overrideVisitor);
                     CacheKey key = iterationHierarchy.getKey(this, false);
                     MessageKey messageKey =
                         ParserUtil.convertToMessageKey(key, getLogicalRecord(),
                                                        false);
                     Object value;
                     // Same unwrapping rules: no-data becomes null and XSAnyAttributeData yields
                     // its inner value.
                     value =
                         format.prepareTargetFieldData(context, xPath, true,
                                                       true, true,
                                                       ParserUtil.isNoData(overrideVisitor.value) ?
                                                       null :
                                                       overrideVisitor.value instanceof XSAnyAttributeData ?
                                                         ((XSAnyAttributeData)overrideVisitor.value).value :
                                                       overrideVisitor.value,
                                                       messageKey, false, 
                                                       isInputSensitive);
                     // Streams or stores, as in the other field blocks.
                     if (visitor != null)
                       TransformUtil.outputValue(this, false, true, true, 1,200,
                                                 false, false,
                                                 FieldData.FieldType.element,
                                                 null, false, value, messageKey,
                                                 context, visitor, null);
                     else { 
                       dataMap.put(key, value);
                     }
                     context.processBlock(this, key);
                   }

                                    
                   final private FieldFormat format =
                     new FieldFormat(200, 1, 0, -1, 0, false, -1, 
                                     new FieldFormat.ValueLimiters(null,
                                                                   false,
                                                                   null,
                                                                   false),
                                     new FieldFormat.WSPadFlags(false,
                                                                FieldFormat.WSProcType.PRESERVE,
                                                                true, ' ', false,
                                                                false), "",
                                     (String[][])null, 0, null, false, null,  -1, 6, 0, true, null, false);
      
                   // Caches the single SOURCE dependency on Empinfo|Phonenumber.
                   private List<Dependency> dependencies = null;
                   @Override
                   public List<Dependency> getDependencies() {
                       if (null != dependencies)
                           return dependencies;
      
                       dependencies =
                               ListUtil.list(new Dependency[] { new Dependency(inputBlocks[inputBlockMap.get("New_Business_Object_Target|Empinfo|Phonenumber")],
                                                                               DependencyType.SOURCE,
                                                                               0)
                                                              });
                       return dependencies;
                   }

                   public FieldFormat getFieldFormat() {
                     return format;
                   }

      
                   @Override
                   public String getName() {
                       return name;
                   }
      
                   @Override
                   public String getXpath() {
                       return xPath;
                   }

                   @Override
                   public int getNumber() {
                       // Index 5.
                       return 5;
                   }
      
                   public String getLogicalRecord() {
                     return "root|root|mixedElem|foo2";
                   }
      
                   public int getDepth() {
                       return 4;
                   }
      
      
                   @Override
                   public Block getParent() {
                       // A child of mixedElem.
                       return blocks[1];
                   }
      
                    @Override
                    public boolean isMandatory() {
                        return true;
                    }
      
               }, 5);
      

    // Block information for root|root|SCElem
      addBlock(new BlockBase() {
                   // xPath
                   String xPath = "root|root|SCElem";
                   String name = "SCElem";
                                    
                   // Element output with the same processField flags as foo1 and foo2, but at
                   // depth 3, directly under root.
                   public void process(IterationHierarchy iterationHierarchy,
                                       DiskBackedMap<CacheKey, Object> outputMap,
                                       final Context context,
                                       final DiskBackedMap<CacheKey, MapTrace> traceMap, 
                                       Output visitor) {
      
                     TransformUtil.processField(this, false, true, true, 1,200,
                                                false, false,
                                                FieldData.FieldType.element,
                                                false, null, false, iterationHierarchy,
                                                outputMap, traceMap, context, visitor);
                   }

      
                   // The same steps as the other element blocks, reading input block 7.
                   public void populate(IterationHierarchy iterationHierarchy,
                                        DiskBackedMap<CacheKey, Object> dataMap, final Context context,
                                        final Object orig,
                                        final DiskBackedMap<CacheKey, MapTrace> traceMap,
                                        Output visitor) {
      
                     ValueOutput overrideVisitor = new ValueOutput();
                     Boolean isInputSensitive;
                     // Sensitivity from input block 7, the block whose value is fetched.
                     isInputSensitive = inputBlocks[7].isSensitive();
                     inputBlocks[7].process(iterationHierarchy,
                                                        context.getInputDataMap(0), context,
                                                        context.getInputTraceMap(0),
                                                        overrideVisitor);
                     CacheKey key = iterationHierarchy.getKey(this, false);
                     MessageKey messageKey =
                         ParserUtil.convertToMessageKey(key, getLogicalRecord(),
                                                        false);
                     Object value;
                     // The same preparation as foo1 and foo2, so a no-data source yields a null
                     // target value.
                     value =
                         format.prepareTargetFieldData(context, xPath, true,
                                                       true, true,
                                                       ParserUtil.isNoData(overrideVisitor.value) ?
                                                       null :
                                                       overrideVisitor.value instanceof XSAnyAttributeData ?
                                                         ((XSAnyAttributeData)overrideVisitor.value).value :
                                                       overrideVisitor.value,
                                                       messageKey, false, 
                                                       isInputSensitive);
                     // Streams or stores under key.
                     if (visitor != null)
                       TransformUtil.outputValue(this, false, true, true, 1,200,
                                                 false, false,
                                                 FieldData.FieldType.element,
                                                 null, false, value, messageKey,
                                                 context, visitor, null);
                     else { 
                       dataMap.put(key, value);
                     }
                     context.processBlock(this, key);
                   }

                                    
                   final private FieldFormat format =
                     new FieldFormat(200, 1, 0, -1, 0, false, -1, 
                                     new FieldFormat.ValueLimiters(null,
                                                                   false,
                                                                   null,
                                                                   false),
                                     new FieldFormat.WSPadFlags(false,
                                                                FieldFormat.WSProcType.PRESERVE,
                                                                true, ' ', false,
                                                                false), "",
                                     (String[][])null, 0, null, false, null,  -1, 6, 0, true, null, false);
      
                   // The dependency names Empinfo|Employees|FirstName, while populate reads input
                   // block 7 directly.
                   private List<Dependency> dependencies = null;
                   @Override
                   public List<Dependency> getDependencies() {
                       if (null != dependencies)
                           return dependencies;
      
                       dependencies =
                               ListUtil.list(new Dependency[] { new Dependency(inputBlocks[inputBlockMap.get("New_Business_Object_Target|Empinfo|Employees|FirstName")],
                                                                               DependencyType.SOURCE,
                                                                               0)
                                                              });
                       return dependencies;
                   }

                   public FieldFormat getFieldFormat() {
                     return format;
                   }

      
                   @Override
                   public String getName() {
                       return name;
                   }
      
                   @Override
                   public String getXpath() {
                       return xPath;
                   }

                   @Override
                   public int getNumber() {
                       // Index 6.
                       return 6;
                   }
      
                   public String getLogicalRecord() {
                     return "root|root|SCElem";
                   }
      
                   public int getDepth() {
                       // Three segments in root|root|SCElem.
                       return 3;
                   }
      
      
                   @Override
                   public Block getParent() {
                       // A direct child of root, unlike the four element fields under mixedElem.
                       return blocks[0];
                   }
      
                    @Override
                    public boolean isMandatory() {
                        return true;
                    }
      
               }, 6);
      

    // Block information for root|root|anyElem
      addBlock(new BlockBase() {
                   // xPath
                   String xPath = "root|root|anyElem";
                   String name = "anyElem";
                                    
                   // Opens the anyElem group with the same startGroup flags as mixedElem.
                   public void start(final IterationHierarchy iterationHierarchy,
                                     final DiskBackedMap<CacheKey, Object> outputMap, final Context context,
                                     final DiskBackedMap<CacheKey, MapTrace> traceMap, final Output outputVisitor) {
                     TransformUtil.startGroup(this, null, null, false,
                                              true, false, false, false, iterationHierarchy, traceMap, outputVisitor);   
                   }
      
      
                   public void end(final Output outputVisitor) {
                     outputVisitor.end();
                   }

                   @Override
                   public String getName() {
                       return name;
                   }
      
                   @Override
                   public String getXpath() {
                       return xPath;
                   }

                   @Override
                   public int getNumber() {
                       // Index 7, the parent of *anybody.
                       return 7;
                   }
      
                   public int getDepth() {
                       // Three segments, directly under root.
                       return 3;
                   }
      
      
                   @Override
                   public Block getParent() {
                       return blocks[0];
                   }
      
                    @Override
                    public boolean isMandatory() {
                        return true;
                    }
      
               }, 7);
      

    // Block information for root|root|anyElem|*anybody
      addBlock(new BlockBase() {
                   // xPath
                   String xPath = "root|root|anyElem|*anybody";
                   String name = "*anybody";
                                    
                   // Emits through processField with the xsany field type. The fourth flag is
                   // false, matching isMandatory.
                   public void process(IterationHierarchy iterationHierarchy,
                                       DiskBackedMap<CacheKey, Object> outputMap,
                                       final Context context,
                                       final DiskBackedMap<CacheKey, MapTrace> traceMap, 
                                       Output visitor) {
      
                     TransformUtil.processField(this, false, true, false, 1,200,
                                                false, false,
                                                FieldData.FieldType.xsany,
                                                false, null, false, iterationHierarchy,
                                                outputMap, traceMap, context, visitor);
                   }

      
                   // Unlike the other fields, the source value is fed to ruleBlock before
                   // formatting, and no input sensitivity is passed to preparation.
                   public void populate(IterationHierarchy iterationHierarchy,
                                        DiskBackedMap<CacheKey, Object> dataMap, final Context context,
                                        final Object orig,
                                        final DiskBackedMap<CacheKey, MapTrace> traceMap,
                                        Output visitor) {
      
                     // The key is computed first here, but it is used in the same ways: for the
                     // message key, for the store and for processBlock.
                     CacheKey key = iterationHierarchy.getKey(this, false);
                     ValueOutput overrideVisitor = new ValueOutput();
                     // fetch the source value that feeds the rule
                     
                     inputBlocks[6].process(iterationHierarchy,
                                                        context.getInputDataMap(0), context,
                                                        context.getInputTraceMap(0),
                                                        overrideVisitor);
                     // Stays null only if neither branch below assigns it. Both do, so it is
                     // always overwritten.
                     Object value = null;
                     // Uses getLogicalRecord, which equals xPath, as in the other field blocks.
                     MessageKey messageKey =
                         ParserUtil.convertToMessageKey(key, getLogicalRecord(),
                                                        false);
                     // Passes false for target sensitivity, so logMessage never masks values for
                     // this rule. The source value comes from input block 6.
                     Object ruleValue =
                         ruleBlock.f(context, messageKey, false,
                                         overrideVisitor.value);
                     // A blank rule result is formatted from the empty string, and the raw rule
                     // result is kept if formatting yields null or a blank String.
                     if (ParserUtil.isBlankTargetData(ruleValue)) {
                         value =
                                 format.prepareTargetFieldData(context, xPath,
                                                               true, true,
                                                               false, "",
                                                               messageKey,
                                                               false);
                         // If formatting "" gives null, the rule result is used as it came from
                         // the rule.
                         if (null == value) {
                             value = ruleValue;
                         } else if (value instanceof String &&
                                    StringUtil.isBlank((String)value)) {
                             // A blank String from formatting is likewise replaced by the rule
                             // result.
                             value = ruleValue;
                         }
                     } else {
                         // A non-blank result is formatted as is, except that no-data which is not
                         // empty-string data becomes null before formatting.
                         value =
                                 format.prepareTargetFieldData(context, xPath,
                                                               true, true,
                                                               false,
                                                               ParserUtil.isNoData(ruleValue  ) &&
                                                               !ParserUtil.isEmptyStringData(ruleValue  )
                                                               ? null :
                                                               ruleValue, messageKey,
                                                               false);
                     }
      
                     // Streams as xsany content with a visitor, otherwise stores under key.
                     if (visitor != null)
                       TransformUtil.outputValue(this, false, true, false, 1,200,
                                                 false, false,
                                                 FieldData.FieldType.xsany,
                                                 null, false, value, messageKey,
                                                 context, visitor, null);
                     else 
                         dataMap.put(key, value);
                     // Called after either branch, as in every other field block.
                     context.processBlock(this, key);
                   }

                                    
                   // The same arguments as the @ID format.
                   final private FieldFormat format =
                     new FieldFormat(200, 1, 0, -1, 0, false, -1, 
                                     new FieldFormat.ValueLimiters(null,
                                                                   false,
                                                                   null,
                                                                   false),
                                     new FieldFormat.WSPadFlags(false,
                                                                FieldFormat.WSProcType.PRESERVE,
                                                                true, ' ', false,
                                                                false), "",
                                     (String[][])null, 0, null, false, null,  -1, 6, 0, true, null, false);
      
                   // Caches a dependency on Empinfo|Employees|ID, the same source path ruleBlock
                   // names when it logs a failure.
                   private List<Dependency> dependencies = null;
                   @Override
                   public List<Dependency> getDependencies() {
                       if (null != dependencies)
                           return dependencies;
      
                       dependencies =
                               ListUtil.list(new Dependency[] { new Dependency(inputBlocks[inputBlockMap.get("New_Business_Object_Target|Empinfo|Employees|ID")],
                                                                               DependencyType.SOURCE,
                                                                               0)
                                                              });
                       return dependencies;
                   }

                   public FieldFormat getFieldFormat() {
                     return format;
                   }

      
                   @Override
                   public String getName() {
                       return name;
                   }
      
                   @Override
                   public String getXpath() {
                       return xPath;
                   }

                   @Override
                   public int getNumber() {
                       // Index 8, the last slot in blocks.
                       return 8;
                   }
      
                   public String getLogicalRecord() {
                     return "root|root|anyElem|*anybody";
                   }
      
                   public int getDepth() {
                       // Four segments, under the anyElem group.
                       return 4;
                   }
      
      
                   @Override
                   public Block getParent() {
                       // The parent is the anyElem group at index 7.
                       return blocks[7];
                   }
      
                    @Override
                    public boolean isMandatory() {
                        // Optional, like @ID. Both pass false as processField's fourth flag.
                        return false;
                    }
      
               }, 8);
      
  } // end for createTransformBlocks0()
  /**
   * Stores the block at the given index with no bounds check beyond Java's own, so an index of 9
   * or more throws ArrayIndexOutOfBoundsException.
   */
  protected static void addBlock(Block block, int number) {
    blocks[number] = block;
  }

  
  
  
  

  /**
   * Does nothing. The input's parse runs from initializeTransform instead.
   */
  @Override
  public void parse() {
  }

  /**
   * The loader is ignored.
   */
  @Override
  public void setLoader(IDataLoader ldr) { }

  /**
   * Delegates to the shared info object, so it returns values such as the transform name set
   * during class loading.
   */
  @Override
  public Object getProperty(String propName) {
    return info.getProperty(propName);
  }

  /**
   * The same property set as getProperty reads, taken from the shared info object.
   */
  @Override
  public Map<String, Object> getProperties() {
    return info.getProperties();
  }
  
  /**
   * Turns an exception into a context message. Fatal runtime messages are rethrown. Errors and
   * untagged exceptions set the map error flag, and other tagged runtime messages only log.
   * Sensitive values are masked before logging.
   */
  private static void logMessage(Exception exception,
                                 final Context context,
                                 final String logicalRecord,
                                 final String[] sourceFields, Object value,
                                 final Object[] vals,
                                 final boolean isEmptyStringData,
                                 final MessageKey messageKey, 
                                 final boolean isTargetSensitive) {
    int type;
    // Only RuntimeMessageException carries tags. Every other exception takes the else branch.
    if (exception instanceof RuntimeMessageException) {
        final MessageInfo info =
          ((RuntimeMessageException)exception).getInfo();
        // Rethrown rather than logged, so a fatal message escapes ruleBlock's catch and propagates
        // out of populate.
        if (info.includesTag(Tag.FATAL))
            throw (RuntimeMessageException)exception;
        if (info.includesTag(Tag.ERROR)) {
            // Error-tagged messages get type 10 and set the map error flag, which makes ruleBlock
            // return null.
            type = 10;
            context.setMapError(true);
        } else
            type = 11;
    } else {
        // Any exception other than RuntimeMessageException counts as an error, the same as an
        // error tag.
        type = 10;
        context.setMapError(true);
    }

    // The exception travels with the message in this map under the key exception.
    final Map<String, Object> extra = new HashMap<String, Object>();
    extra.put("exception", exception);
    // mask sensitive values before they reach the message log
    if(isTargetSensitive) {
    	// Overwrites the caller's array in place. ruleBlock passes a new array, so nothing else
    	// sees the change.
    	if(vals != null) {
       	 for(int index =0; index<vals.length; index++){
       		 vals[index] = "XXXXXXXX";
       	 }
    	}
    // The logged value is masked too, but only when isTargetSensitive is true, which ruleBlock's
    // caller never passes.
    value = "XXXXXXXX";
    }
    // When the map error flag is set the logged value is null. For example, an error-tagged
    // failure logs null, while a warning logs the value, which is "" when preparation failed in
    // ruleBlock.
    context.addMessage(type, logicalRecord, sourceFields, vals,
                       context.getMapError() ? null :
                       value, extra, messageKey); 
  }

}
