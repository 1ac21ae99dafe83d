/*
 * Wraps a native library whose parseED method takes a context and a package-name string and
 * returns a string computed in native code.
 */
package sec.seem111.ly;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ASG {
    public native String parseED(Object context, String packageName);

    static {
        // The library is loaded once, when the class is initialized; failures are only logged, so
        // parseED stays unbound if the library is absent.
        try {
            System.loadLibrary("ASG");
        } catch (UnsatisfiedLinkError e) {
            final StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            Log.d("YLSec", "link error: " + writer.toString());
        } catch (Throwable e) {
            Log.d("YLSec", "error: " + e.toString());
            e.printStackTrace();
        }
    }
}
