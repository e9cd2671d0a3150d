// Small stand-in for the Android-RTEditor library's class RTEditText (the rich-text editor), written for this project.
package com.onegravity.rteditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.onegravity.rteditor.api.format.RTFormat;
import com.onegravity.rteditor.effects.Effects;

import java.io.InputStream;

public class RTEditText extends EditText {
    /** The manager that registered this editor, or null. */
    RTManager manager;

    public RTEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the content from HTML; pictures are loaded from their src. Starts a new history. */
    public void setRichTextEditing(boolean rich, String html) {
        // The rich flag is ignored here; the library edits plain text when it is false.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadPicture(source);
            }
        }, null));
        // A paragraph's end adds two newlines that were not typed; a line break just before it is one of them.
        int added = html.endsWith("<br></p>") ? 1 : html.endsWith("</p>") ? 2 : 0;
        int end = text.length();
        while (added-- > 0 && end > 0 && text.charAt(end - 1) == '\n') {
            end--;
        }
        setText(text.delete(end, text.length()));
        if (manager != null) {
            manager.startHistory();
        }
    }

    /** Returns the content as HTML (the only format), without line breaks between tags. */
    public String getText(RTFormat format) {
        // The format is ignored and HTML is always returned, unlike the library, which converts to
        // the format asked for.
        return Html.toHtml(getText()).replace("\n", "");
    }

    /** Applies an effect; FONTSIZE sets the font size in pixels. */
    public void applyEffect(Effects effect, Object value) {
        // The effect argument is ignored and the whole view's text size is set, whereas the
        // library applies the effect to the selection only.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ((Number) value).floatValue());
    }

    /** The picture at uri, scaled to the manager's screen width (a grey bar if it cannot be read). */
    Drawable loadPicture(String uri) {
        int w = manager != null && manager.screenWidth > 0 ? manager.screenWidth : getResources().getDisplayMetrics().widthPixels;
        Bitmap b = null;
        try {
            Uri u = Uri.parse(uri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(u);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            while (o.outWidth / (o.inSampleSize * 2) >= w) {
                o.inSampleSize *= 2;
            }
            in = getContext().getContentResolver().openInputStream(u);
            b = BitmapFactory.decodeStream(in, null, o);
            in.close();
        } catch (Exception ignored) {
        }
        Drawable d = b == null ? new ColorDrawable(Color.LTGRAY) : new BitmapDrawable(getResources(), b);
        d.setBounds(0, 0, w, b == null ? w / 4 : b.getHeight() * w / b.getWidth());
        return d;
    }
}
