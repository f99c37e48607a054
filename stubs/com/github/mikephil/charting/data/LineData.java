// stand-in for MPAndroidChart (v2 API): x labels plus the data sets of a line chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private List<String> mXVals;
    private List<LineDataSet> mDataSets = new ArrayList<>();

    public LineData(String[] xVals, LineDataSet dataSet) {
        mXVals = Arrays.asList(xVals);
        mDataSets.add(dataSet);
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public LineDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }
}
