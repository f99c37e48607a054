// stand-in for MPAndroidChart (v2 API): a radar chart View with its geometry getters; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class RadarChart extends ViewGroup {
    private float mRotationAngle = 270f;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public PointF getCenterOffsets() {
        return new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    public float getFactor() {
        return 1f;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public float getSliceAngle() {
        return 0f;
    }
}
