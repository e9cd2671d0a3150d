/*
 * ScrollView that reports each scroll change to one optional listener, passing the new and
 * previous vertical offsets in pixels.
 */
package com.lordavia.studentnotes.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
        public interface OnScrollListener {
            void onScroll(int scrollY, int oldScrollY);
        }

/**
 * Only one listener is held; setting another replaces it, and null stops reporting.
 */
private OnScrollListener scrollListener;

public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        }

public MyScrollView(Context context) {
        super(context);
        }

public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        }

public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        }

@Override
protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so ScrollView finishes its own handling before the listener sees the
        // new offset.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(t, oldt);
            }
        }
        }
