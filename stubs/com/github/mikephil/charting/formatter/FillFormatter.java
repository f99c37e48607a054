// stand-in for MPAndroidChart (v2 API): the formatter of a line's fill position; nothing here calls it.
package com.github.mikephil.charting.formatter;

public interface FillFormatter {
}
