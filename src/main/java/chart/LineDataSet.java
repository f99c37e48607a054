package chart;

import android.graphics.DashPathEffect;

/**
 * Line-specific drawing settings such as fill, circles, line mode, cubic intensity and dashes.
 */
public abstract interface LineDataSet
        extends BarLineDataSet
{
    boolean isDrawFilled();

    boolean isDrawCircles();

    boolean isDrawCircleHole();

    int getCircleHoleColor();

    q0.e_2 getLineMode();

    float getCubicIntensity();

    int getCircleColor(int index);

    float getCircleRadius();

    DashPathEffect getDashPathEffect();

    boolean isDashedLineEnabled();

    boolean isDrawVerticalHighlightIndicator();
}
