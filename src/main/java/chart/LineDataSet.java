/*
 * Top of the interface chain, extending BarLineDataSet with line-chart options: filled area and
 * its FillFormatter, circle markers and holes, cubic intensity, dashed lines and vertical
 * highlight.
 */
package chart;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.FillFormatter;

public abstract interface LineDataSet
        extends BarLineDataSet
{
    boolean isDrawFilled();

    boolean isDrawCircles();

    boolean isDrawCircleHole();

    int getCircleHoleColor();

    FillFormatter getFillFormatter();

    float getCubicIntensity();

    int getCircleColor(int index);

    float getCircleRadius();

    DashPathEffect getDashPathEffect();

    boolean isDashedLineEnabled();

    boolean isDrawVerticalHighlightIndicator();
}
