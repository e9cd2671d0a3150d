package com.lordavia.studentnotes.util;

import android.content.Context;

public class DisplayUtils2 {

    /**
     * dp转换为px
     * @param context context
     * @param dp dp
     * @return int
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a non-negative result to the nearest pixel. For
        // example, 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * sp转换为px
     * @param context context
     * @param sp sp
     * @return 转换以后的 px值
     */
    public static int spToPx(Context context, float sp) {
        // scaledDensity includes the user's font-size setting, so the result also grows with it.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 获取屏幕的宽度
     * @param context 上下文
     * @return 屏幕像素宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
