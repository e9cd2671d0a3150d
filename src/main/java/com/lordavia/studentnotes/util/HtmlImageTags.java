package com.lordavia.studentnotes.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlImageTags {

    /**
     * Returns only the first <img ...> tag, ending at its first '>'. Null input or no match gives
     * an empty string.
     */
    public static String extractImgTags(String html) {
        if (html == null) return "";
        String img = "<img([\\w\\W]+?)\\/?>";

        String temp = "";
        Pattern p = Pattern.compile(img);
        Matcher m = p.matcher(html);
        if (m.find())
            temp = m.group();


        return temp;
    }
}
