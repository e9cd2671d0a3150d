// Small stand-in for the Android-RTEditor library's class RTManager (the editor manager), written for this project.
package com.onegravity.rteditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.ViewGroup;

import com.onegravity.rteditor.api.RTApi;

import java.util.ArrayList;
import java.util.List;

public class RTManager {
    /** The manager waiting for a picture from PictureRequestActivity. */
    static RTManager waiting;

    private final Activity activity;
    int screenWidth;
    private RTEditText editor;
    private final List<CharSequence> history = new ArrayList<CharSequence>();
    private int index = -1;
    private boolean restoring;

    public RTManager(RTApi api, Bundle savedInstanceState) {
        // savedInstanceState is ignored here, whereas the library restores its saved editor state
        // from it.
        activity = api.getActivity();
    }

    /** Sets the screen width that pictures are scaled to. */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /** Registers the toolbar. */
    public void registerToolbar(ViewGroup container, RTToolbar toolbar) {
        toolbar.manager = this;
    }

    /** Registers the editor. */
    public void registerEditor(RTEditText editText, boolean rich) {
        // The rich flag is ignored in this stub; the library uses it to choose between rich and
        // plain text editing.
        editor = editText;
        editText.manager = this;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!restoring) {
                    record();
                }
            }
        });
        startHistory();
    }

    /** Focuses the registered editor. */
    public void focusEditor() {
        if (editor != null) {
            editor.requestFocus();
        }
    }

    /** Undo. */
    public void onUndo() {
        if (index > 0) {
            restore(--index);
        }
    }

    /** Redo. */
    public void onRedo() {
        if (index < history.size() - 1) {
            restore(++index);
        }
    }

    /** Picks a picture from the gallery. */
    public void onPickImage() {
        requestPicture(false);
    }

    /** Takes a photo. */
    public void onCaptureImage() {
        requestPicture(true);
    }

    private void requestPicture(boolean camera) {
        waiting = this;
        activity.startActivity(new Intent(activity, PictureRequestActivity.class)
                .putExtra(PictureRequestActivity.CAMERA, camera));
    }

    /** Inserts the picture at uri at the cursor, kept as an img tag with that src. */
    void insertPicture(String uri) {
        if (editor == null) {
            return;
        }
        SpannableString s = new SpannableString("\uFFFC");
        s.setSpan(new ImageSpan(editor.loadPicture(uri), uri), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editor.getText().insert(Math.max(editor.getSelectionStart(), 0), s);
    }

    /** Applies a style span (from the toolbar) to the editor's selection. */
    void applySpan(Object span) {
        if (editor == null) {
            return;
        }
        int a = editor.getSelectionStart();
        int b = editor.getSelectionEnd();
        if (a != b) {
            editor.getText().setSpan(span, Math.min(a, b), Math.max(a, b),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            record();
        }
    }

    /** Starts a new history with the current content. */
    void startHistory() {
        history.clear();
        index = -1;
        record();
    }

    private void record() {
        while (history.size() > index + 1) {
            history.remove(history.size() - 1);
        }
        // Only the styles and pictures are kept, not the selection, composing or spelling spans.
        Editable text = editor.getText();
        SpannableStringBuilder copy = new SpannableStringBuilder(text.toString());
        for (Object o : text.getSpans(0, text.length(), Object.class)) {
            if (o instanceof StyleSpan || o instanceof UnderlineSpan || o instanceof ImageSpan) {
                copy.setSpan(o, text.getSpanStart(o), text.getSpanEnd(o), text.getSpanFlags(o));
            }
        }
        history.add(copy);
        index++;
    }

    private void restore(int i) {
        restoring = true;
        editor.setText(history.get(i));
        editor.setSelection(editor.getText().length());
        restoring = false;
    }
}
