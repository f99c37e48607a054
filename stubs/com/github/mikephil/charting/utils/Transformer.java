// stand-in for MPAndroidChart (v2 API): value/pixel transforms; plain, values and pixels are the same.
package com.github.mikephil.charting.utils;

public class Transformer {
    public void pointValuesToPixel(float[] pts) {
    }

    public PointD getValuesByTouchPoint(float x, float y) {
        return new PointD(x, y);
    }
}
