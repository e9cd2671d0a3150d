/*
 * Writes a string to a file, replacing any existing content, and returns the file's absolute path.
 * On an IOException it prints the stack trace and returns null.
 */
package com.lordavia.studentnotes.util;

import android.content.Context;

import com.onegravity.rteditor.utils.Helper;
import com.onegravity.rteditor.utils.io.IOUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

public class FileUtils {

    public static String writeStringToFile(Context context, File file, String str) {
        StringReader reader = null;
        FileWriter writer = null;
        try {
            reader = new StringReader(str);
            writer = new FileWriter(file);
            IOUtils.copy(reader, writer);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            Helper.closeQuietly(reader);
            Helper.closeQuietly(writer);
        }
    }
}
