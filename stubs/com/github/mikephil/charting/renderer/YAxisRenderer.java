// stand-in for MPAndroidChart (v2 API): the y axis renderer's state and the steps subclasses override; it draws nothing.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer {
    protected ViewPortHandler mViewPortHandler;
    protected Transformer mTrans;
    protected Paint mGridPaint = new Paint();
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mAxisLinePaint = new Paint();
    protected Paint mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mYAxis = yAxis;
        mTrans = trans;
    }

    public void computeAxis(float yMin, float yMax) {
        computeAxisValues(yMin, yMax);
    }

    /**
     * Empty here, so entries stay unset; MPAndroidChart fills mEntries, mEntryCount and mDecimals
     * from range and label count.
     */
    protected void computeAxisValues(float min, float max) {
    }

    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
    }

    protected void drawZeroLine(Canvas c, float x1, float x2, float y1, float y2) {
    }

    public void renderAxisLabels(Canvas c) {
    }

    public void renderAxisLine(Canvas c) {
    }

    public void renderGridLines(Canvas c) {
    }

    public void renderLimitLines(Canvas c) {
    }
}
