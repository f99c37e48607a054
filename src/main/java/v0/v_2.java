package v0;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.charts.RadarChart;

import java.util.List;

/**
 * Value-axis renderer for a RadarChart. Labels are placed outward from the chart center along its
 * rotation angle, so no transformer is passed to super.
 */
public class v_2 extends t_2 {

    private RadarChart k;

    public v_2(w0.g_2 viewPortHandler, o0.e_2 axis, RadarChart chart) {
        super(viewPortHandler, axis, null);

        this.k = chart;
    }

    @Override
    public void c(float min, float max) {
        d(min, max);
    }

    @Override
    protected void d(float min, float max) {

        int labelCount = i.C();
        double range = Math.abs(max - min);

        // With no labels or an empty range, the entries are cleared and x is 0.
        if (labelCount == 0 || range <= 0) {
            i.w = new float[0];
            i.x = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / labelCount;
        double interval = w0.f_2.x(rawInterval);
        // Example: an interval of 7 gives magnitude 1 and significant digit 7, which is above 5,
        // so the interval becomes 10.
        double intervalMagnitude = Math.pow(10, (int) Math.log10(interval));
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or 90
            interval = Math.floor(10 * intervalMagnitude);
        }

        if (i.Q()) {

            // evenly spaced entries over the whole range
            float step = (float) range / (labelCount - 1);
            i.x = labelCount;
            // The array only grows, so slots past x may hold stale values. Readers must stop at x.
            if (i.w.length < labelCount) {
                i.w = new float[labelCount];
            }

            float value = min;
            for (int j = 0; j < labelCount; j++) {
                i.w[j] = value;
                value += step;
            }

        } else if (i.T()) {

            // only the two ends of the range
            i.x = 2;
            i.w = new float[2];
            i.w[0] = min;
            i.w[1] = max;

        } else {

            double firstRaw = min / interval;
            // Example: with interval 10, min 3 gives a first entry of 10, and min -3 gives -10.
            double first = (firstRaw < 0.0 ? Math.floor(firstRaw) : Math.ceil(firstRaw)) * interval;

            // avoid negative zero
            if (first == 0.0)
                first = 0.0;

            double last = w0.f_2.v(Math.floor(max / interval) * interval);

            int n = 0;
            // Counts the multiples from first to last. Example: first 10, last 40 and interval 10
            // give 4.
            for (double value = first; value <= last; value += interval) {
                ++n;
            }

            // When i.p() is false, one extra entry past last is added, so the top entry exceeds
            // max.
            if (!i.p())
                n++;

            i.x = n;
            if (i.w.length < n) {
                // Ensure stops contains at least numStops elements.
                i.w = new float[n];
            }

            for (int j = 0; j < n; j++) {
                i.w[j] = (float) first;
                first += interval;
            }
        }

        // set decimals
        if (interval < 1) {
            // Example: an interval of 0.25 gives ceil(0.602), which is 1 decimal.
            i.y = (int) Math.ceil(-Math.log10(interval));
        } else {
            i.y = 0;
        }

        float firstEntry = i.w[0];
        // t is only ever lowered to the first entry here, never raised.
        if (firstEntry < min) {
            i.t = firstEntry;
        }

        i.s = i.w[i.x - 1];
        i.u = Math.abs(i.s - i.t);
    }

    @Override
    public void g(Canvas c) {

        if (!i.f() || !i.s())
            return;

        f.setTypeface(i.c());
        f.setTextSize(i.b());
        f.setColor(i.a());

        PointF center = k.getCenterOffsets();

        float factor = k.getFactor();
        int labelCount = i.x;

        // the last label is drawn only if enabled
        for (int j = 0; j < labelCount && (j != labelCount - 1 || i.O()); j++) {

            // The radius is (value - t) * factor, so the axis minimum t sits at the center.
            PointF p = w0.f_2.p(center,
                    (i.w[j] - i.t)
                            * factor, k.getRotationAngle());

            String label = i.A(j);

            c.drawText(label, p.x + 10f, p.y, f);
        }
    }

    @Override
    public void j(Canvas c) {

        List limitLines = i.o();

        if (limitLines == null)
            return;

        k.getSliceAngle();
        k.getFactor();
        k.getCenterOffsets();

        // any limit line ends in an exception
        if (limitLines.size() > 0) {
            android.support.v4.media.a_2.a(limitLines.get(0));
            throw null;
        }
    }
}
