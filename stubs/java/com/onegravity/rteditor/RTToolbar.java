// Small stand-in for the Android-RTEditor library's class RTToolbar (the toolbar), written for this project.
package com.onegravity.rteditor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** Bold, italic and underline buttons for the registered editor's selection. */
public class RTToolbar extends LinearLayout implements View.OnClickListener {
    RTManager manager;

    public RTToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] words = {"B", "I", "U"};
        for (int i = 0; i < words.length; i++) {
            Button b = new Button(context);
            b.setText(words[i]);
            b.setTag(i);
            b.setOnClickListener(this);
            addView(b);
        }
    }

    @Override
    public void onClick(View v) {
        if (manager == null) {
            return;
        }
        int i = (Integer) v.getTag();
        manager.applySpan(i == 0 ? new StyleSpan(Typeface.BOLD)
                : i == 1 ? new StyleSpan(Typeface.ITALIC) : new UnderlineSpan());
    }
}
