// stand-in for MPAndroidChart (v2 API): a y axis; setters keep their value.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    public enum AxisDependency { LEFT }

    public float[] mEntries = new float[]{};
    public int mEntryCount;
    public int mDecimals;
    public float mAxisMaximum;
    public float mAxisRange;
    private AxisDependency mAxisDependency = AxisDependency.LEFT;
    private int mLabelCount = 6;
    private boolean mForceLabels, mShowOnlyMinMax, mInverted, mCustomAxisMax, mDrawZeroLine;
    private boolean mDrawTopYLabelEntry = true;

    private YAxisLabelPosition mPosition;
    public float mAxisMinimum;
    private float mGranularity;
    private boolean mGranularityEnabled;

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /**
     * Uses String.valueOf; MPAndroidChart formats the entry with the axis's value formatter.
     */
    public String getFormattedLabel(int index) {
        return index < 0 || index >= mEntries.length ? "" : String.valueOf(mEntries[index]);
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public boolean isShowOnlyMinMaxEnabled() {
        return mShowOnlyMinMax;
    }

    public boolean isInverted() {
        return mInverted;
    }

    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    /**
     * Only stores the minimum; MPAndroidChart also marks it custom so computed ranges keep it.
     */
    public void setAxisMinValue(float min) {
        mAxisMinimum = min;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }
}
