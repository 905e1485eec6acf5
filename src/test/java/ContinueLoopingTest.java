/*
 * Checks the output's continueLooping answer for block 6, the SCElem block, on parsed documents:
 * yes with Employees, no without them, and no whenever the parent is done.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.IterationIndexMap;

import org.junit.Test;

public class ContinueLoopingTest {
  private static final String WITH_EMPLOYEES = "<Empinfo><Employees><ID>9</ID><FirstName>Bo</FirstName></Employees>"
      + "</Empinfo>";

  @Test
  public void answersFromTheParsedData() throws Exception {
    assertTrue(continueLooping(WITH_EMPLOYEES, false));
    assertFalse(continueLooping("<Empinfo><ID>1</ID></Empinfo>", false));
    assertFalse(continueLooping(WITH_EMPLOYEES, true));
  }

  /**
   * Asks about the SCElem block; the answer waits for the document's data.
   */
  private static boolean continueLooping(String document, boolean isParentDone) throws Exception {
    Context ctx = new Context();
    Transform_New_Business_Object_Target_to_root transform = Documents.start(ctx, document);
    // A fresh IterationIndexMap puts every block at iteration 0, so the data is looked up at index
    // 0 of each level.
    return Out_Transform_New_Business_Object_Target_to_root0.continueLooping(ctx,
        Transform_New_Business_Object_Target_to_root.blocks[6], new IterationIndexMap(), transform.getDataMap(),
        ctx.getInbox(), isParentDone);
  }
}
