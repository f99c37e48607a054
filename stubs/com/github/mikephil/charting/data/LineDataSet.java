// stand-in for MPAndroidChart (v2 API): keeps the entries, label and styling the app hands it.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    private List<Entry> mYVals;
    private String mLabel;
    private int mColor;
    private boolean mDrawFilled;
    private int mFillAlpha;
    private float mLineWidth;

    public LineDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    /**
     * Stored as given; MPAndroidChart clamps it to 0.2–10 dp and converts to pixels.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }
}
