/*
 * Adds highlight-circle, highlight-dash and stepped-line settings to EntryDataSet for line-style
 * data sets.
 */
package chart;

import android.graphics.DashPathEffect;

 public abstract interface LineRadarDataSet
        extends EntryDataSet
{
    boolean isDrawHighlightCircles();

    DashPathEffect getHighlightDashPathEffect();

    float getHighlightCircleWidth();

    boolean isDrawStepped();
}
