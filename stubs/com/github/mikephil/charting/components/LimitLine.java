// stand-in for MPAndroidChart (v2 API): a limit line of an axis; the app adds none.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
}
