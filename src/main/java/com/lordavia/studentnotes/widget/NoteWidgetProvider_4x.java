/*
 * Widget provider for type 1, taking each note's background from NoteStyles' 4x widget icons.
 */
package com.lordavia.studentnotes.widget;

import com.lordavia.studentnotes.util.NoteStyles;

public class NoteWidgetProvider_4x extends NoteWidgetProvider {

    @Override
    protected int getWidgetType() {
        return 1;
    }

    @Override
    protected int getBackground(int bgColorId) {
        return NoteStyles.WidgetIcons.getIcon4x(bgColorId);
    }
}
