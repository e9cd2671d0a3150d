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

    /**
     * One <img src="..."> tag, holding only the src, for each picture of the html. Null input or
     * no picture gives an empty string.
     */
    public static String getImageUris(String html) {
        if (html == null) return "";
        StringBuilder tags = new StringBuilder();
        Matcher m = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>").matcher(html);
        while (m.find()) {
            tags.append("<img src=\"").append(m.group(1)).append("\">");
        }
        return tags.toString();
    }
}
