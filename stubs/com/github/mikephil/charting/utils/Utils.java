// stand-in for MPAndroidChart (v2 API): the helpers the axis renderers call.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

public abstract class Utils {
    public static float convertDpToPixel(float dp) {
        // Uses the system display density; MPAndroidChart uses metrics set by Utils.init,
        // returning dp unchanged before that.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int calcTextHeight(Paint paint, String demoText) {
        Rect r = new Rect();
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        return r.height();
    }

    public static float roundToNextSignificant(double number) {
        final float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        final float magnitude = (float) Math.pow(10, 1 - (int) d);
        return Math.round(number * magnitude) / magnitude;
    }

    public static double nextUp(double d) {
        return Math.nextUp(d);
    }

    public static PointF getPosition(PointF center, float dist, float angle) {
        return new PointF((float) (center.x + dist * Math.cos(Math.toRadians(angle))),
                (float) (center.y + dist * Math.sin(Math.toRadians(angle))));
    }
}
