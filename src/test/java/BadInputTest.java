/*
 * Checks how a run reports bad or incomplete input. Documents.run and runFiles return the exit
 * code, standard output and standard error. A source missing required values still yields a
 * document plus type 10 messages, while a wrong root or broken XML gives code 1 and no document,
 * and no files gives the usage line. The rule tests start the transform on DOCUMENT, replace
 * global temp field format 0 with one that always throws, and run the output directly, so the
 * written document and the context's messages show how each failure level is handled.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.contivo.mixedruntime.RuntimeMessageException;
import com.contivo.mixedruntime.common.CacheKey.MessageKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.model.XmlOutput;
import com.contivo.transform.MessageInfo;
import com.contivo.transform.Tag;
import com.contivo.util.UnexpectedException;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class BadInputTest {
  /**
   * Every source field is filled and the employee ID is 42, so the rule tests can find that value
   * in the anyElem message.
   */
  private static final String DOCUMENT = "<Empinfo><ID>1</ID><Name>A</Name><Designation>B</Designation>"
      + "<Phonenumber>2</Phonenumber><Employees><ID>42</ID><FirstName>R</FirstName></Employees></Empinfo>";

  @Test
  public void missingMandatoryValuesAreReported() throws Exception {
    // Only Employees is given, so the mixedElem body, foo1 and foo2 each log minIterations=1 with
    // iterations=0, yet the run still exits 0 and writes SCElem and anyElem.
    assertArrayEquals(new String[] { "0",
        Documents.DECLARATION + "<root><SCElem>Li</SCElem><anyElem>07</anyElem></root>\n",
        "10 root|root|mixedElem|*body {minIterations=1, iterations=0}\n"
            + "10 root|root|mixedElem|foo1 {minIterations=1, iterations=0}\n"
            + "10 root|root|mixedElem|foo2 {minIterations=1, iterations=0}\n" },
        Documents.run("<Empinfo><Employees><ID>7</ID><FirstName>Li</FirstName></Employees></Empinfo>"));
  }

  @Test
  public void wrongOrBrokenDocumentEndsTheRun() throws Exception {
    assertArrayEquals(new String[] { "1", "", "Input Data does not match the Interface definition\n" },
        Documents.run("<Employee><ID>1</ID></Employee>"));
    // An end tag that does not match ends the parse; only the start of the printed message is
    // checked.
    String[] broken = Documents.run("<Empinfo><ID>1</Empinfo>");
    assertEquals("1", broken[0]);
    assertEquals("", broken[1]);
    assertEquals(0, broken[2].indexOf("end tag name </Empinfo> must match start tag name <ID>"));
  }

  @Test
  public void noFileGivesUsage() throws Exception {
    assertArrayEquals(new String[] { "2", "", "usage: RunTransform <source.xml> [<source.xml> ...]\n" },
        Documents.runFiles());
  }

  @Test
  public void noInputIsRefused() throws Exception {
    try {
      new Transform_New_Business_Object_Target_to_root().initializeTransform(new Context());
      fail();
    } catch (UnexpectedException e) {
      assertEquals("The transform expects 1 inputs. However, only 0 input(s) are passed into the transform.",
                   e.getMessage());
    }
  }

  @Test
  public void failingRuleIsLoggedByLevel() throws Exception {
    Context ctx = new Context();
    String noRule = "<root><mixedElem ID=\"1\">A<foo1>B</foo1><foo2>2</foo2></mixedElem><SCElem>R</SCElem>";
    // An error-level exception drops anyElem and logs type 10 with the source path, its value 42
    // and the exception in the extras.
    assertEquals(noRule + "</root>", runRule(ctx, new RuntimeMessageException("bad", new MessageInfo(Tag.ERROR))));
    assertEquals(0, ctx.getMessages().get(0).indexOf("10 root|root|anyElem|*anybody "
        + "[New_Business_Object_Target|Empinfo|Employees|ID] [42] {exception="));
    ctx = new Context();
    assertEquals(noRule + "</root>", runRule(ctx, new IllegalStateException("bad")));
    assertEquals(0, ctx.getMessages().get(0).indexOf("10 root|root|anyElem|*anybody"));
    ctx = new Context();
    // A warning keeps the element, written empty, and logs type 11.
    assertEquals(noRule + "<anyElem></anyElem></root>",
                 runRule(ctx, new RuntimeMessageException("odd", new MessageInfo(Tag.WARNING))));
    assertEquals(0, ctx.getMessages().get(0).indexOf("11 root|root|anyElem|*anybody"));
    // A fatal exception is not logged but comes out of the output run as the same instance.
    RuntimeMessageException fatal = new RuntimeMessageException("fatal", new MessageInfo(Tag.FATAL));
    try {
      runRule(new Context(), fatal);
      fail();
    } catch (RuntimeMessageException e) {
      assertSame(fatal, e);
    }
  }

  /**
   * Runs DOCUMENT with a global temp field format that throws failure, and returns the document
   * written.
   */
  private static String runRule(Context ctx, final RuntimeException failure) throws Exception {
    // A new Context has no global temp formats, so the override can only be installed after start
    // has initialized the transform.
    Transform_New_Business_Object_Target_to_root transform = Documents.start(ctx, DOCUMENT);
    ctx.gtfFormats[0] = new FieldFormat(0, 0, 0, -1, -1, false, -1, new FieldFormat.ValueLimiters(null, false, null,
        false), new FieldFormat.WSPadFlags(false, FieldFormat.WSProcType.PRESERVE, false, ' ', false, false), "",
        null, -1, null, false, null, -1, 6, null, false, null, false) {
      @Override
      public Object prepareTargetFieldData(Context context, String field, boolean flag1, boolean flag2,
                                           boolean flag3, Object value, MessageKey key) {
        throw failure;
      }
    };
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Out_Transform_New_Business_Object_Target_to_root0.run(new XmlOutput(out, "UTF-8"), transform,
                                                          transform.getDataMap(), ctx);
    return out.toString("UTF-8").substring(Documents.DECLARATION.length()).trim();
  }
}
