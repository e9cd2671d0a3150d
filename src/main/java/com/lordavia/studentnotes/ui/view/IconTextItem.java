/*
 * Holds a drawable icon and a text label; order has no setter or constructor argument, so getOrder
 * always returns 0.
 */
package com.lordavia.studentnotes.ui.view;

import android.graphics.drawable.Drawable;

public class IconTextItem {
    private Drawable icon;
    private String text;
    private int order;

    public IconTextItem(Drawable icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public IconTextItem() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getOrder(){
        return order;
    }
}
