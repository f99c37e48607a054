package chart;

import android.graphics.Typeface;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

import p0.i_2;

import q0.f_2;

/**
 * Read contract for one chart data set: its entries, colors, label, highlight and value text
 * settings. Entries use the MPAndroidChart Entry type.
 */
public abstract interface BaseDataSet
{
    int getColorCount();

    boolean isHighlightEnabled();

    Entry getEntryAt(int index);

    String getLabel();

    f_2 getValueFormatter();

    int getColorAt(int index);

    o0.e_2.a_2 getAxisDependency();

    float getValueTextSize();

    Entry getEntryForIndex(int index);

    int getHighLightColor();

    float getHighlightLineWidth();

    List getEntries();

    void setColorRange(int start, int end);

    Typeface getValueTypeface();

    void setValueFormatter(f_2 formatter);

    float getFormSize();

    int getColorByCount(int count);

    boolean isDrawIconsEnabled();

    Entry getEntryByRounding(int count, i_2.a_2 rounding);

    boolean isVisible();

    int getEntryIndex(Entry e);

    float getEntryYAt(int index);
}
