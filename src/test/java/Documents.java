import com.contivo.mixedruntime.common.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Source documents for the tests, read as the input's ISO-8859-1, and the host's run on them.
 */
class Documents {
  static final String DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

  /**
   * What the example prints for the given documents: exit code, standard output, standard error.
   */
  static String[] run(String... documents) throws Exception {
    String[] files = new String[documents.length];
    for (int i = 0; i < documents.length; i++) {
      File file = File.createTempFile("source", ".xml");
      file.deleteOnExit();
      Files.write(file.toPath(), documents[i].getBytes(StandardCharsets.ISO_8859_1));
      files[i] = file.getPath();
    }
    return runFiles(files);
  }

  static String[] runFiles(String... files) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    int code = RunTransform.run(files, new PrintStream(out, true, "UTF-8"), new PrintStream(err, true, "UTF-8"));
    return new String[] { String.valueOf(code), out.toString("UTF-8"), err.toString("UTF-8") };
  }

  /**
   * Starts the transform on the document, as the example does, and returns it.
   */
  static Transform_New_Business_Object_Target_to_root start(Context ctx, String document) throws Exception {
    In_Transform_New_Business_Object_Target_to_root0 input = new In_Transform_New_Business_Object_Target_to_root0(
        new ByteArrayInputStream(document.getBytes(StandardCharsets.ISO_8859_1)), 0, false);
    Transform_New_Business_Object_Target_to_root transform = new Transform_New_Business_Object_Target_to_root();
    transform.initializeTransform(ctx, input);
    return transform;
  }
}
