package v0;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

/**
 * Renders a horizontal value axis. Labels are spread along x, and grid lines run vertically
 * between the content top j() and bottom f().
 */
public class u_2 extends t_2 {

    public u_2(w0.g_2 viewPortHandler, o0.e_2 axis, w0.d_2 transformer) {
        super(viewPortHandler, axis, transformer);
        h.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void c(float minx, float maxx) {
        // calculate the starting and entry point of the y-labels (depending on
        // zoom / contentrect bounds)
        if (a_5.g() > 10.0f && !a_5.u()) {

            w0.b_2 p1 = d.c(a_5.h(), a_5.j());
            w0.b_2 p2 = d.c(a_5.i(), a_5.j());

            // When i.S() is true, the values at the left and right content edges are swapped
            // before the entries are computed.
            if (!i.S()) {
                minx = (float) p1.a;
                maxx = (float) p2.a;
            } else {
                minx = (float) p2.a;
                maxx = (float) p1.a;
            }
        }
        d(minx, maxx);
    }

    @Override
    protected void e(Canvas c, float pos, float[] positions, float offset) {

        f.setTypeface(i.c());
        f.setTextSize(i.b());
        f.setColor(i.a());

        // draw the labels
        for (int index = 0; index < i.x; index++) {
            String label = i.A(index);
            // When i.O() is false, the last label is not drawn, and returning here also ends the
            // loop.
            if (!i.O() && index >= i.x - 1)
                return;
            c.drawText(label, positions[index * 2], pos - offset, f);

        }
    }

    @Override
    public void g(Canvas c) {
        if (!i.f() || !i.s())
            return;

        // Holds interleaved x,y pairs. Only the x slots are filled and the y slots stay 0, because
        // d.f works on pairs and positions is read back afterwards.
        float[] positions = new float[i.x * 2];

        for (int index = 0; index < positions.length; index += 2) {
            positions[index] = i.w[index / 2];
        }

        d.f(positions);

        f.setTypeface(i.c());
        f.setTextSize(i.b());
        f.setColor(i.a());
        f.setTextAlign(Paint.Align.CENTER);

        float yoffset = w0.f_2.d(2.5f);
        float textHeight = w0.f_2.a(f, "Q");
        o0.e_2.a_2 dependency = i.z();
        o0.e_2.b_2 labelPosition = i.D();

        // both label positions use the same content edge
        float pos;
        if (dependency == o0.e_2.a_2.LEFT) {
            // drawText places text by its baseline. The other edge therefore adds textHeight so
            // the label sits fully below f().
            pos = (labelPosition == o0.e_2.b_2.OUTSIDE_CHART ? a_5.j() : a_5.j()) - yoffset;
        } else {
            pos = (labelPosition == o0.e_2.b_2.OUTSIDE_CHART ? a_5.f() : a_5.f()) + textHeight + yoffset;
        }

        e(c, pos, positions, i.e());
    }

    @Override
    public void h(Canvas c) {

        if (!i.f() || !i.q())
            return;

        g.setColor(i.j());
        g.setStrokeWidth(i.k());

        if (i.z() == o0.e_2.a_2.LEFT) {
            c.drawLine(a_5.h(), a_5.j(), a_5.i(),
                    a_5.j(), g);
        } else {
            c.drawLine(a_5.h(), a_5.f(), a_5.i(), a_5.f(),
                    g);
        }
    }

    /**
     * draws the grid lines to the axis
     *
     * @param c
     */
    @Override
    public void i(Canvas c) {

        if (!i.f())
            return;

        // Only index 0 is set. Index 1 keeps the y slot of the pair passed to d.f.
        float[] positions = new float[2];

        if (i.r()) {
            e.setColor(i.l());
            e.setStrokeWidth(i.n());

            for (int index = 0; index < i.x; index++) {
                positions[0] = i.w[index];

                d.f(positions);

                c.drawLine(positions[0], a_5.j(), positions[0], a_5.f(), e);
            }
        }

        // draw a line at the axis origin if enabled
        if (i.P()) {

            positions[0] = 0f;

            d.f(positions);

            float zeroPosition = positions[0];
            // The origin line is drawn at zero shifted 1 px along x.
            f(c, zeroPosition + 1f, zeroPosition + 1f, a_5.j(), a_5.f());
        }
    }

    @Override
    public void j(Canvas c) {

        List limitLines = i.o();

        if (limitLines != null && limitLines.size() > 0) {
            new Path();
            // any limit line ends in an exception
            if (limitLines.size() > 0) {
                android.support.v4.media.a_2.a(limitLines.get(0));
                throw null;
            }
            return;
        }
    }

}
