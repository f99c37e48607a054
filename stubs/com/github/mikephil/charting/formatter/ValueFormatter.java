// stand-in for MPAndroidChart (v2 API): the formatter of drawn values; nothing here calls it.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {
}
