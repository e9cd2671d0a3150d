package com.lordavia.studentnotes.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

public class FileUtils {

    /**
     * Returns the file's absolute path on success, or null after an IOException. Both finally
     * calls run either way.
     */
    public static String writeStringToFile(Context context, File file, String str) {
        StringReader reader = null;
        FileWriter writer = null;
        try {
            reader = new StringReader(str);
            writer = new FileWriter(file);
            com.onegravity.rteditor.e.a.b_2.a(reader, writer);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            com.onegravity.rteditor.e.b_2.a(reader);
            com.onegravity.rteditor.e.b_2.a(writer);
        }
    }
}
