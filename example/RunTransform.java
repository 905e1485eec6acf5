import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.model.XmlOutput;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.List;

/**
 * Stands in for the host program that loads the transform. It runs each file named on the command
 * line through In, Transform and Out, one input for all of them, and writes each target document
 * to standard output in the transform's target encoding, then the run's messages to standard
 * error, one a line.
 */
public class RunTransform {
  public static void main(String[] args) {
    System.exit(run(args, System.out, System.err));
  }

  /**
   * Returns the exit code: 0 when every file ran, 1 when a run failed, 2 without files.
   */
  public static int run(String[] files, PrintStream out, PrintStream err) {
    if (files.length == 0) {
      err.println("usage: RunTransform <source.xml> [<source.xml> ...]");
      return 2;
    }
    In_Transform_New_Business_Object_Target_to_root0 input = null;
    try {
      for (String file : files) {
        try (InputStream source = new FileInputStream(file)) {
          if (input == null) {
            input = new In_Transform_New_Business_Object_Target_to_root0(source, Runtime.getRuntime().maxMemory(), false);
          } else {
            input.setSource(source);
            input.reset(0);
          }
          Context ctx = new Context();
          Transform_New_Business_Object_Target_to_root transform = new Transform_New_Business_Object_Target_to_root();
          transform.initializeTransform(ctx, input);
          String encoding = (String) ((List<?>) transform.getProperty("targetEncodings")).get(0);
          Out_Transform_New_Business_Object_Target_to_root0.run(new XmlOutput(out, encoding), transform,
                                                                transform.getDataMap(), ctx);
          // The input is handed the next file, and the file closed, only once it has read this one
          // to the end.
          while (!input.isFinished()) {
            Thread.sleep(10);
          }
          for (String message : ctx.getMessages()) {
            err.println(message);
          }
          if (ctx.isTerminated()) {
            throw ctx.getTerminator();
          }
        }
      }
      return 0;
    } catch (Exception e) {
      err.println(e.getMessage());
      return 1;
    }
  }
}
