// stand-in for MPAndroidChart (v2 API): only the Rounding choice of entry look-ups.
package com.github.mikephil.charting.data;

public abstract class DataSet<T extends Entry> {
    public enum Rounding { }
}
