/*
 * Drives the output side of one transform. run starts the outer blocks in blocks[0], blocks[1] and
 * blocks[7], passes blocks 2 to 6 and 8 one by one to processBlock, ends the loops in reverse
 * order, and closes the output. Blocks 2 to 6 and 8 are each followed by a minimum-iteration check
 * when the output holds no data. processBlock and continueLooping each poll the context and wait
 * on the actor inbox between polls, sharing one timeout rule. Both check the context for
 * termination before every wait.
 */
import akka.actor.Inbox;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.IterationIndexMap;
import com.contivo.mixedruntime.common.LoopingControl;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Transform;
import com.contivo.mixedruntime.util.TransformUtil;
import com.contivo.transform.MapTrace;

import java.util.Map;
import java.util.Stack;

/**
 * A class containing Java code for running a Transform.
 */

public class Out_Transform_New_Business_Object_Target_to_root0 {
    static long runningTime = 0;
    static long firstTime = 0;

	private static Integer heirIDCounter = Integer.valueOf(0);

	private static Stack<Integer> parentStack = new Stack<Integer>();

	private static Integer parentBlockToEnd = new Integer(0);
	private static Integer rootHeirBlockNumber = new Integer(-1);
	/**
	 * Set from the transform at the start of each run; being static, a later run replaces it for
	 * every caller.
	 */
	private static Map<String, String[][]> restrictions = null;






	/**
	 * With forceProcess true the block is processed at once. Otherwise this only waits until the
	 * context reports that the block may proceed, then registers its usage; it never calls process
	 * itself on that path.
	 */
	public static void processBlock(final Context ctx, final Block inBlock, final IterationHierarchy iterMap,
                                     final DiskBackedMap<CacheKey, Object> dataMap, final DiskBackedMap<CacheKey, MapTrace> traceMap,
                                     Inbox inBox, boolean forceProcess, final Output output) throws Exception {
        if (ctx.isTerminated()) {
            throw ctx.getTerminator();
        }
		// Forced output is switched on only around this single process call, so later blocks are
		// not forced by it.
		if (forceProcess) {
			output.setForceOutput(true);
			inBlock.process(iterMap, dataMap, ctx, traceMap, output);
			output.setForceOutput(false);
		} else {
			int waitingSeconds = 0;
			// The key is taken once before waiting and is used only in the timeout message.
			final CacheKey iterBase = iterMap.getKey(inBlock, false);
			forceProcess = ctx.forceProcess(inBlock, iterMap, output);
			while (!forceProcess) {
                if (ctx.isTerminated()) {
                    throw ctx.getTerminator();
                }
                if (!TransformUtil.waitForInbox(inBox, ctx, inBlock, false)) {
					waitingSeconds++;

					// Give up after 120 empty waits; check the input every 30.
					if (waitingSeconds > 120) {
						throw new Exception("Transform Timed Out, " + iterBase + " was never processed.");
					} else if (waitingSeconds % 30 == 0) {
						ctx.checkInputStillRunning(inBlock);
					}
				} else {
					// Any delivered message resets the count, so the limit counts only consecutive
					// empty waits. For example, 100 empty waits followed by one message need
					// another 121 empty waits before the timeout is thrown.
					waitingSeconds = 0;
				}
				forceProcess = ctx.forceProcess(inBlock, iterMap, output);
			}
            // inBlock is passed both as the user and as the used block, under the key captured
            // before the wait.
            ctx.registerUsage(inBlock, iterBase, inBlock, dataMap);




		}

	}

	/**
	 * Returns false straight away when the parent is done, without consulting the context.
	 * Otherwise it waits while the loop status is INCOMPLETE.
	 */
	public static boolean continueLooping(final Context ctx, final Block inBlock, final IterationHierarchy iterMap,
                                             final DiskBackedMap<CacheKey, Object> dataMap, Inbox inBox, boolean isParentDone) throws Exception {
        if (ctx.isTerminated()) {
            throw ctx.getTerminator();
        }
        if (isParentDone)   {
			return false;
		}
		int waitingSeconds = 0;
		LoopingControl.Status status = ctx.nextLoop(iterMap, inBlock);
		while (status == LoopingControl.Status.INCOMPLETE) {
            if (ctx.isTerminated()) {
                throw ctx.getTerminator();
            }
            if (!TransformUtil.waitForInbox(inBox, ctx, inBlock, false)) {
				waitingSeconds++;

				// Give up after 120 empty waits; check the input every 30.
				if (waitingSeconds > 120) {
					final CacheKey iterBase = iterMap.getKey(inBlock, false);
					throw new Exception("Transform Timed Out, " + iterBase + " was never processed.");
				} else if (waitingSeconds % 30 == 0) {
					// Every 30th empty wait also writes the current iteration key to standard
					// error before checking the input.
					System.err.println("Loop Timeout " + iterMap.getKey(inBlock, false));
					ctx.checkInputStillRunning(inBlock);
				}
			} else {
				waitingSeconds = 0;
			}
			status = ctx.nextLoop(iterMap, inBlock);
		}
        // Any settled status other than HASNEXT ends the loop.
        return status == LoopingControl.Status.HASNEXT;

	}



	/**
	 * Uses fixed indexes from 0 to 8 into the output blocks, so the transform must supply at least
	 * nine. Every step shares one IterationIndexMap.
	 */
	public static void run(final Output output, final Transform transform, DiskBackedMap<CacheKey, Object> dataMap, Context ctx) throws Exception {
		final Inbox inBox = ctx.getInbox();
        IterationIndexMap indexMap;
		final Block[] blocks = transform.getOutputBlocks();
		restrictions = transform.getRestrictions();
		indexMap = new IterationIndexMap();
		blocks[0].start(indexMap, dataMap, ctx, transform.getTraceMap(), output);
		blocks[1].start(indexMap, dataMap, ctx, transform.getTraceMap(), output);
		processBlock(ctx, blocks[2], indexMap, dataMap, transform.getTraceMap(), inBox, false, output);

        // Validation runs only when nothing has been written yet. Blocks 2 and 8 pass 0 as the
        // level argument here, while blocks 3 to 6 pass 1.
        if (!output.isHasData()) {
            ParserUtil.doMinIterationValidation(ctx, indexMap, blocks[2], 0, false, dataMap, transform.getTraceMap(), false);
        }

		processBlock(ctx, blocks[3], indexMap, dataMap, transform.getTraceMap(), inBox, false, output);

        if (!output.isHasData()) {
            ParserUtil.doMinIterationValidation(ctx, indexMap, blocks[3], 1, false, dataMap, transform.getTraceMap(), false);
        }

		processBlock(ctx, blocks[4], indexMap, dataMap, transform.getTraceMap(), inBox, false, output);

        if (!output.isHasData()) {
            ParserUtil.doMinIterationValidation(ctx, indexMap, blocks[4], 1, false, dataMap, transform.getTraceMap(), false);
        }

		processBlock(ctx, blocks[5], indexMap, dataMap, transform.getTraceMap(), inBox, false, output);

        if (!output.isHasData()) {
            ParserUtil.doMinIterationValidation(ctx, indexMap, blocks[5], 1, false, dataMap, transform.getTraceMap(), false);
        }

		// After ending the loop, a copy of the index map is moved one step past the loop's last
		// index, leaving indexMap itself unchanged. For example, a last index of 2 is set to 3 in
		// the copy. That copy is validated unconditionally.
		blocks[1].end(output);
		final IterationIndexMap endloopIterMap1 = indexMap.makeCopy();
		endloopIterMap1.setIndex(blocks[1], false, ParserUtil.getLastIndex(endloopIterMap1.getKey(blocks[1], false)) + 1);

        ParserUtil.doMinIterationValidation(ctx, endloopIterMap1, blocks[1], 1, false, dataMap, transform.getTraceMap(), false);


		processBlock(ctx, blocks[6], indexMap, dataMap, transform.getTraceMap(), inBox, false, output);

        if (!output.isHasData()) {
            ParserUtil.doMinIterationValidation(ctx, indexMap, blocks[6], 1, false, dataMap, transform.getTraceMap(), false);
        }

		blocks[7].start(indexMap, dataMap, ctx, transform.getTraceMap(), output);

        processBlock(ctx, blocks[8], indexMap, dataMap, transform.getTraceMap(), inBox, false, output);

        if (!output.isHasData()) {
            ParserUtil.doMinIterationValidation(ctx, indexMap, blocks[8], 0, false, dataMap, transform.getTraceMap(), false);
        }

		blocks[7].end(output);
		final IterationIndexMap endloopIterMap7 = indexMap.makeCopy();
		// The same step-past-the-end copy is used here for the loop in blocks[7].
		endloopIterMap7.setIndex(blocks[7], false, ParserUtil.getLastIndex(endloopIterMap7.getKey(blocks[7], false)) + 1);

        ParserUtil.doMinIterationValidation(ctx, endloopIterMap7, blocks[7], 1, false, dataMap, transform.getTraceMap(), false);

		// Forced output stays on for the root block's end and the final close.
		output.setForceOutput(true);
		blocks[0].end(output);
		output.close();
	}
}
