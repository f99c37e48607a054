// stand-in for MPAndroidChart (v2 API): the chart's content area; it is never zoomed.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected RectF mContentRect = new RectF();

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public boolean isFullyZoomedOutX() {
        return true;
    }
}
