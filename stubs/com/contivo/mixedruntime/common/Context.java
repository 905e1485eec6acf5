package com.contivo.mixedruntime.common;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Inbox;
import akka.actor.Props;

import com.contivo.mixedruntime.DependencyAnalyzer.Dependency;
import com.contivo.mixedruntime.common.CacheKey.MessageKey;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.transform.MapTrace;
import com.typesafe.config.ConfigFactory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * Stands in for the mapping runtime's transform context: one run's global temp fields, messages,
 * data maps and dependencies. It runs inputs on actors, which wake the run through its inbox, and
 * processes a target block once the input data the block depends on is there.
 */
public class Context {
  /**
   * One actor system for every context. Its threads are daemons and it logs errors only, on
   * standard error, so that standard output holds the documents alone.
   */
  private static final ActorSystem SYSTEM = ActorSystem.create("runtime", ConfigFactory.parseString(
      "akka.daemonic = on\nakka.loglevel = ERROR\nakka.stdout-loglevel = OFF\nakka.log-dead-letters = off")
      .withFallback(ConfigFactory.load()));

  public Object[] gtfs;
  public FieldFormat[] gtfFormats;
  private final Inbox inbox = Inbox.create(SYSTEM);
  /**
   * Watches the input actors; each one stops when its parse has ended.
   */
  private final Inbox watcher = Inbox.create(SYSTEM);
  private int runningActors;
  private final List<DiskBackedMap<CacheKey, Object>> inputDataMaps = new ArrayList<DiskBackedMap<CacheKey, Object>>();
  private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
  private final Map<Block, List<Dependency>> dependencies = new HashMap<Block, List<Dependency>>();
  private DiskBackedMap<CacheKey, Object> targetDataMap;
  private boolean mapError;
  private volatile Exception terminator;

  /**
   * A value read from an any-attribute, wrapped.
   */
  public static class XSAnyAttributeData {
    public Object value;
  }

  public FieldFormat getGTFFormat(int index) {
    return gtfFormats[index];
  }

  public ConverterImpl getNewConverter() {
    return new ConverterImpl();
  }

  public void setMapError(boolean mapError) {
    this.mapError = mapError;
  }

  public boolean getMapError() {
    return mapError;
  }

  /**
   * Keeps a message as one line: its type, the record it concerns, then what it has of sources,
   * values, the value and extras.
   */
  public void addMessage(int type, String logicalRecord, String[] sourceFields, Object[] values, Object value,
                         Map<String, Object> extra, MessageKey messageKey) {
    messages.add(type + " " + logicalRecord + (sourceFields == null ? "" : " " + Arrays.toString(sourceFields))
        + (values == null ? "" : " " + Arrays.toString(values)) + (value == null ? "" : " " + value)
        + (extra == null ? "" : " " + extra));
  }

  public List<String> getMessages() {
    return messages;
  }

  /**
   * Records what each target block depends on, and the map that holds the target's data. The
   * inputs' maps are the ones they registered.
   */
  public void generateDependencies(Block[] blocks, boolean isTarget, DiskBackedMap<CacheKey, Object> dataMap,
                                   DiskBackedMap<CacheKey, MapTrace> traceMap,
                                   DiskBackedMap<CacheKey, Object>[] inputMaps) {
    targetDataMap = dataMap;
    for (Block block : blocks) {
      dependencies.put(block, block.getDependencies());
    }
  }

  public void addInputDataMap(DiskBackedMap<CacheKey, Object> dataMap) {
    inputDataMaps.add(dataMap);
  }

  /**
   * Replaces the input's data map. This context serves one input, and its maps stay in memory,
   * so the size is not used.
   */
  public void setInputDataMap(DiskBackedMap<CacheKey, Object> dataMap, int size) {
    inputDataMaps.clear();
    inputDataMaps.add(dataMap);
  }

  public DiskBackedMap<CacheKey, Object> getInputDataMap(int index) {
    return inputDataMaps.get(index);
  }

  public DiskBackedMap<CacheKey, MapTrace> getInputTraceMap(int index) {
    return null;
  }

  /**
   * The identity buffer only saves memory on repeated values; this context keeps none.
   */
  public void initializeIdentityBuffer() {
  }

  public void resetIdentityBuffer(int size) {
  }

  /**
   * Data has been stored for block: wakes the run waiting on the inbox.
   */
  public void processBlock(Block block, CacheKey key) {
    inbox.getRef().tell(key, ActorRef.noSender());
  }

  public ActorRef addActor(Class<?> actorClass, String name) {
    ActorRef actor = SYSTEM.actorOf(Props.create(actorClass), name);
    watcher.watch(actor);
    runningActors++;
    return actor;
  }

  public Inbox getInbox() {
    return inbox;
  }

  /**
   * Ends the run with the first error reported.
   */
  public void terminate(Exception error) {
    if (terminator == null) {
      terminator = error;
    }
  }

  public boolean isTerminated() {
    return terminator != null;
  }

  public Exception getTerminator() {
    return terminator;
  }

  /**
   * Processes block into output once the input data it depends on is there.
   */
  public boolean forceProcess(Block block, IterationHierarchy iterationHierarchy, Output output) {
    if (nextLoop(iterationHierarchy, block) == LoopingControl.Status.INCOMPLETE) {
      return false;
    }
    block.process(iterationHierarchy, targetDataMap, this, null, output);
    return true;
  }

  /**
   * Usage counts only let data be forgotten early; this context keeps all data.
   */
  public void registerUsage(Block block, CacheKey key, Block user, DiskBackedMap<CacheKey, Object> dataMap) {
  }

  /**
   * Throws when the input has failed, or when no input is running to deliver the data block waits
   * for.
   */
  public void checkInputStillRunning(Block block) throws Exception {
    if (isTerminated()) {
      throw terminator;
    }
    try {
      while (runningActors > 0) {
        watcher.receive(Duration.ofMillis(10));
        runningActors--;
      }
    } catch (TimeoutException e) {
      return;
    }
    throw new Exception("No input is running to deliver the data for " + block.getXpath());
  }

  /**
   * INCOMPLETE while some data block depends on is not there at the hierarchy's iteration,
   * COMPLETE where some holds the no-data marker, else HASNEXT.
   */
  public LoopingControl.Status nextLoop(IterationHierarchy iterationHierarchy, Block block) {
    LoopingControl.Status status = LoopingControl.Status.HASNEXT;
    for (Dependency dependency : dependencies.get(block)) {
      CacheKey key = iterationHierarchy.getKey(dependency.block, true);
      DiskBackedMap<CacheKey, Object> dataMap = getInputDataMap(dependency.input);
      if (!dataMap.containsKey(key)) {
        return LoopingControl.Status.INCOMPLETE;
      }
      if (ParserUtil.isNoData(dataMap.get(key))) {
        status = LoopingControl.Status.COMPLETE;
      }
    }
    return status;
  }
}
