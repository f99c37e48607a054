/*
 * Adds fill drawable, fill colour and alpha, gradient flag and line width to LineRadarDataSet.
 */
package chart;

import android.graphics.drawable.Drawable;

public abstract interface BarLineDataSet
        extends LineRadarDataSet
{
    boolean isDrawLineWithGradient();

    Drawable getFillDrawable();

    int getFillColor();

    int getFillAlpha();

    float getLineWidth();
}
