/*
 * Widget provider for type 0, taking each note's background from NoteStyles' 2x widget icons.
 */
package com.lordavia.studentnotes.widget;

import com.lordavia.studentnotes.util.NoteStyles;

public class NoteWidgetProvider_2x extends NoteWidgetProvider {

    @Override
    protected int getWidgetType() {
        return 0;
    }

    @Override
    protected int getBackground(int bgColorId) {
        return NoteStyles.WidgetIcons.getIcon2x(bgColorId);
    }
}
