import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class RunTransformTest {
  @Test
  public void sampleBecomesRootDocument() throws Exception {
    assertArrayEquals(new String[] { "0", Documents.DECLARATION
        + "<root><mixedElem ID=\"1001\">Asha Rao<foo1>Engineer</foo1><foo2>5550100</foo2></mixedElem>"
        + "<SCElem>Ravi</SCElem><anyElem>042</anyElem></root>\n", "" }, Documents.runFiles("example/Empinfo.xml"));
  }

  @Test
  public void missingEmployeesLeaveNoDataAndValuesAreEscaped() throws Exception {
    String[] result = Documents.run("<Empinfo><ID>8</ID><Name>K&amp;m &lt;\u00e9&gt;</Name><Designation>Chef"
        + "</Designation><Phonenumber>456</Phonenumber></Empinfo>");
    assertEquals(Documents.DECLARATION + "<root><mixedElem ID=\"8\">K&amp;m &lt;\u00e9&gt;<foo1>Chef</foo1>"
        + "<foo2>456</foo2></mixedElem><anyElem>0</anyElem></root>\n", result[1]);
    assertEquals("", result[2]);
  }

  @Test
  public void documentsThroughOneInputEachGiveTheirOwnOutput() throws Exception {
    String[] result = Documents.run(
        "<Empinfo><ID>1</ID><Name>Ann</Name><Designation>Cook</Designation><Phonenumber>11</Phonenumber>"
            + "<Employees><ID>2</ID><FirstName>Al</FirstName></Employees></Empinfo>",
        "<Empinfo><ID>7</ID><Name>Li</Name><Designation>Clerk</Designation><Phonenumber>123</Phonenumber>"
            + "<Employees><ID>9</ID><FirstName>Bo</FirstName></Employees></Empinfo>");
    assertEquals(Documents.DECLARATION + "<root><mixedElem ID=\"1\">Ann<foo1>Cook</foo1><foo2>11</foo2></mixedElem>"
        + "<SCElem>Al</SCElem><anyElem>02</anyElem></root>\n" + Documents.DECLARATION
        + "<root><mixedElem ID=\"7\">Li<foo1>Clerk</foo1><foo2>123</foo2></mixedElem>"
        + "<SCElem>Bo</SCElem><anyElem>09</anyElem></root>\n", result[1]);
  }
}
