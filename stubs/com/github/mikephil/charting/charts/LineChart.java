// stand-in for MPAndroidChart (v2 API): a line chart View that keeps its data and settings; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends ViewGroup {
    private LineData mData;
    private String mDescription = "";
    private String mNoDataTextDescription;
    private float mDescriptionTextSize;
    private int mGridBackgroundColor;
    private int mMaxVisibleCount;
    private boolean mTouchEnabled, mDragEnabled, mScaleEnabled, mDrawGridBackground, mPinchZoom;
    private final Legend mLegend = new Legend();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final XAxis mXAxis = new XAxis();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays out no children, unlike MPAndroidChart, whose chart places every child over its whole
     * area.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setData(LineData data) {
        mData = data;
    }

    public LineData getData() {
        return mData;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    public void setDescriptionTextSize(float size) {
        mDescriptionTextSize = size;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /**
     * Does nothing in this stub; MPAndroidChart animates the chart along x over the given
     * milliseconds.
     */
    public void animateX(int durationMillis) {
    }

    public Legend getLegend() {
        return mLegend;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }
}
