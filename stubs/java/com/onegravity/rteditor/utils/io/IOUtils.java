// Small stand-in for the Android-RTEditor library's class IOUtils (IO helpers), written for this project.
package com.onegravity.rteditor.utils.io;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public class IOUtils {
    /** Copies all characters from reader to writer. */
    public static void copy(Reader reader, Writer writer) throws IOException {
        char[] buf = new char[4096];
        int n;
        while ((n = reader.read(buf)) != -1) {
            writer.write(buf, 0, n);
        }
        writer.flush();
    }
}
