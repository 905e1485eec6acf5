/*
 * Runs the example host end to end and checks the documents it writes: the sample file, a source
 * without Employees whose escaped text must round-trip, and two files read through one reused
 * input. The last test loads the transform class afresh so that its first initialization happens
 * in this test. It then makes a second initialization start in another thread while the first is
 * inside getOutputBlocks, and checks that the second completes without failure.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.model.Input;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;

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
    // Without Employees no SCElem is written, anyElem holds 0 and nothing is logged, and the
    // parsed Name K&m <é> is escaped again on output with é kept as a character.
    String[] result = Documents.run("<Empinfo><ID>8</ID><Name>K&amp;m &lt;\u00e9&gt;</Name><Designation>Chef"
        + "</Designation><Phonenumber>456</Phonenumber></Empinfo>");
    assertEquals(Documents.DECLARATION + "<root><mixedElem ID=\"8\">K&amp;m &lt;\u00e9&gt;<foo1>Chef</foo1>"
        + "<foo2>456</foo2></mixedElem><anyElem>0</anyElem></root>\n", result[1]);
    assertEquals("", result[2]);
  }

  @Test
  public void documentsThroughOneInputEachGiveTheirOwnOutput() throws Exception {
    // RunTransform sets the second file on the first file's input and resets it, so each document
    // must carry only its own values.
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

  @Test
  public void transformStartedWhileAnotherCapturesTheInputBlocksFindsThem() throws Exception {
    // the first initialization in a process captures the input blocks, so the transform is loaded afresh
    ClassLoader fresh = new URLClassLoader(new URL[] { new File("target/classes").toURI().toURL() },
                                           getClass().getClassLoader()) {
      // Loading is child-first only for the transform's classes, so they get fresh statics while
      // Context, Input and the In class stay the test's own and the reflective call accepts them.
      @Override
      protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
          Class<?> loaded = findLoadedClass(name);
          if (loaded == null && name.startsWith("Transform_New_Business_Object_Target_to_root")) {
            loaded = findClass(name);
          }
          return loaded != null ? loaded : super.loadClass(name, resolve);
        }
      }
    };
    final Class<?> transform = fresh.loadClass("Transform_New_Business_Object_Target_to_root");
    // Reflection is needed because the freshly loaded class is not the type this test compiles
    // against.
    final Method initialize = transform.getMethod("initializeTransform", Context.class, Input.class);
    final Throwable[] failure = new Throwable[1];
    final Thread second = new Thread(() -> {
      try {
        initialize.invoke(transform.newInstance(), new Context(), new In_Transform_New_Business_Object_Target_to_root0(
            new FileInputStream("example/Empinfo.xml"), 0, false));
      } catch (Throwable e) {
        failure[0] = e;
      }
    });
    final Input input = new In_Transform_New_Business_Object_Target_to_root0(new FileInputStream("example/Empinfo.xml"), 0, false);
    // the second transform starts while this one has taken the input's block map but not yet its blocks
    Input capturing = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class },
        (proxy, method, args) -> {
          if (method.getName().equals("getOutputBlocks")) {
            second.start();
            // Waits until the second thread is blocked on a lock or has ended; the isAlive check
            // stops the loop if it never blocks.
            while (second.isAlive() && second.getState() != Thread.State.BLOCKED) {
              Thread.sleep(1);
            }
          }
          return method.invoke(input, args);
        });
    initialize.invoke(transform.newInstance(), new Context(), capturing);
    second.join();
    // A null slot means the second initialization, started mid-capture, found the input blocks
    // without throwing.
    assertNull(failure[0]);
  }
}
