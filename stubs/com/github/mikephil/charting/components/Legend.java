// stand-in for MPAndroidChart (v2 API): the chart legend; setters keep their value.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { CIRCLE }

    private LegendForm mShape;
    private float mFormSize;

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }
}
