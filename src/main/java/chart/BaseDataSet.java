/*
 * Root of the data-set interface chain: it declares what a chart renderer can ask of one data set.
 * That covers entries (by index, by rounding lookup or by identity), colours, highlight style,
 * value text style and formatter, visibility, and the Y axis the set is plotted against. Entry,
 * YAxis, DataSet.Rounding and ValueFormatter come from the MPAndroidChart library.
 */
package chart;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public abstract interface BaseDataSet
{
    int getColorCount();

    boolean isHighlightEnabled();

    Entry getEntryAt(int index);

    String getLabel();

    ValueFormatter getValueFormatter();

    int getColorAt(int index);

    YAxis.AxisDependency getAxisDependency();

    float getValueTextSize();

    Entry getEntryForIndex(int index);

    int getHighLightColor();

    float getHighlightLineWidth();

    List getEntries();

    void setColorRange(int start, int end);

    Typeface getValueTypeface();

    void setValueFormatter(ValueFormatter formatter);

    float getFormSize();

    int getColorByCount(int count);

    boolean isDrawIconsEnabled();

    Entry getEntryByRounding(int count, DataSet.Rounding rounding);

    boolean isVisible();

    int getEntryIndex(Entry e);

    float getEntryYAt(int index);
}
