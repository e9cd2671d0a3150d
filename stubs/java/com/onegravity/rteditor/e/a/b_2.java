// Small stand-in for the Android-RTEditor library's class e.a.b_2 (IO helpers), written for this project.
package com.onegravity.rteditor.e.a;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public class b_2 {
    /** Copies all characters from reader to writer. */
    public static void a(Reader reader, Writer writer) throws IOException {
        char[] buf = new char[4096];
        int n;
        while ((n = reader.read(buf)) != -1) {
            writer.write(buf, 0, n);
        }
        writer.flush();
    }
}
