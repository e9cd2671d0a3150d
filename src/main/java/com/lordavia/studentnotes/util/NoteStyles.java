/*
 * Maps an index to resource IDs for text appearances, widget icons, list icons and edit
 * backgrounds. Each comes from a fixed array. Every colour array has five entries ordered yellow,
 * blue, purple, green, red, and the text styles run normal, medium, large, super.
 * randomBackgroundIndex produces a colour index in the 0 to 4 range these arrays accept, using a
 * preference to choose between a random index and the blue entry at 1.
 */
package com.lordavia.studentnotes.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.lordavia.studentnotes.R;

public class NoteStyles {

    /**
     * Text appearances in ascending size; getStyleCount returns the array length, 4.
     */
    public static class TextAppearanceStyles {
        private static final int[] styles = {
                R.style.TextAppearanceNormal,
                R.style.TextAppearanceMedium,
                R.style.TextAppearanceLarge,
                R.style.TextAppearanceSuper
        };
        public static int getStyle(int index) {
            // An index of 4 or more falls back to the medium style at position 1; a negative index
            // is not caught and throws ArrayIndexOutOfBoundsException.
            return index >= styles.length ? styles[1] : styles[index];
        }

        public static int getStyleCount() {
            return styles.length;
        }
    }

    public static class WidgetIcons {
        private static final int[] icons2x = {
                R.drawable.widget_2x_yellow,
                R.drawable.widget_2x_blue,
                R.drawable.widget_2x_purple,
                R.drawable.widget_2x_green,
                R.drawable.widget_2x_red
        };

        private static final int[] icons4x = {
                R.drawable.widget_4x_yellow,
                R.drawable.widget_4x_blue,
                R.drawable.widget_4x_purple,
                R.drawable.widget_4x_green,
                R.drawable.widget_4x_red
        };

        /**
         * Unlike getStyle, these getters have no fallback: the index must be 0 to 4 or the array
         * access throws.
         */
        public static @DrawableRes int getIcon2x(int index) {
            return icons2x[index];
        }

        public static @DrawableRes int getIcon4x(int index) {
            return icons4x[index];
        }
    }

    public static class ListIcons {
        private static final int[] firstIcons = {
                R.drawable.list_yellow,
                R.drawable.list_blue,
                R.drawable.list_purple,
                R.drawable.list_green,
                R.drawable.list_red
        };

        private static final int[] secondIcons = {
                R.drawable.list_yellow,
                R.drawable.list_blue,
                R.drawable.list_purple,
                R.drawable.list_green,
                R.drawable.list_red
        };

        private static final int[] thirdIcons = {
                R.drawable.list_yellow,
                R.drawable.list_blue,
                R.drawable.list_purple,
                R.drawable.list_green,
                R.drawable.list_red
        };

        private static final int[] fourthIcons = {
                R.drawable.list_yellow,
                R.drawable.list_blue,
                R.drawable.list_purple,
                R.drawable.list_green,
                R.drawable.list_red
        };

        /**
         * Reads only secondIcons; for example, index 2 gives list_purple.
         */
        public static @DrawableRes int getIcon(int index) {
            return secondIcons[index];
        }

        /**
         * Folders use a single drawable that does not depend on any colour index.
         */
        public static @DrawableRes int getFolderIcon() {
            return R.drawable.list_folder;
        }
    }

    public static class EditBackgrounds {
        private static final int[] contentBackgrounds = {
                R.drawable.edit_content_bg_yellow,
                R.drawable.edit_content_bg_blue,
                R.drawable.edit_content_bg_purple,
                R.drawable.edit_content_bg_green,
                R.drawable.edit_content_bg_red
        };

        private static final int[] titleBackgrounds = {
                R.drawable.edit_title_bg_yellow,
                R.drawable.edit_title_bg_blue,
                R.drawable.edit_title_bg_purple,
                R.drawable.edit_title_bg_green,
                R.drawable.edit_title_bg_red
        };

        /**
         * Content and title arrays share the same colour order, so one index gives a matching
         * pair; for example, 1 gives the blue content and blue title backgrounds.
         */
        public static @DrawableRes int getContentBackground(int index) {
            return contentBackgrounds[index];
        }

        public static @DrawableRes int getTitleBackground(int index) {
            return titleBackgrounds[index];
        }
    }

    /**
     * When pref_key_bg_random_appear is true in the student.note preferences, Math.random() in
     * [0,1) times 5 is truncated to 0 through 4; for example, 0.73 gives 3.65, which becomes 3
     * (green).
     */
    public static int randomBackgroundIndex(@NonNull Context context) {
        //如果用户未设置为随机，则默认为蓝色背景
        return context.getSharedPreferences("student.note", Context.MODE_PRIVATE)
                .getBoolean("pref_key_bg_random_appear", false) ?
                (int) (Math.random() * EditBackgrounds.contentBackgrounds.length) : 1;
    }
}
