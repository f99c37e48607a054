/*
 * Hosts a line-chart screen whose buttons swap GraphFragment instances in main_fragment. They show
 * all records, the current month, or the month before or after a month cursor. The cursor is a
 * Calendar shared by the prev and next handlers, reset by the now handler and saved across
 * recreation. onCreate first applies a color theme and stores its background color in default
 * preferences, then sets the layout and, on a fresh start, shows the empty-timestamp graph.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import java.util.Calendar;
import java.util.Formatter;

public class GraphLineActivity extends Activity {
    private SharedPreferences prefs;
    /**
     * Month cursor; every prev or next tap shifts it one month, so taps accumulate from the last
     * position.
     */
    private Calendar calendar;

    private static final String adUnitId = AdUnitIds.getBannerId();

    /**
     * Shifts the cursor back a month and formats it as year and zero-padded month. Calendar months
     * are zero-based, hence the +1, and going back from January carries into the previous year
     * with month 12.
     */
    private String getPreviousMonthKey() {
        calendar.add(Calendar.MONTH, -1);
        String timestamp;
        Formatter formatter = new Formatter();
        int month = calendar.get(Calendar.MONTH) + 1;
        formatter.format("%d-%02d", calendar.get(Calendar.YEAR), month);
        timestamp = formatter.toString();
        Log.v("times", timestamp + "");
        return timestamp;
    }

    /**
     * Mirror of getPreviousMonthKey; after December the year goes up and the month becomes 01.
     */
    private String getNextMonthKey() {
        calendar.add(Calendar.MONTH, +1);
        String timestamp;
        Formatter formatter = new Formatter();
        int month = calendar.get(Calendar.MONTH) + 1;
        formatter.format("%d-%02d", calendar.get(Calendar.YEAR), month);
        timestamp = formatter.toString();
        Log.v("times", timestamp + "");
        return timestamp;
    }

    private void applyColorTheme() {
        String colorParameter;
        // The parsed value is always 3, so the purple style and "#F3E5F5" are the ones applied and
        // stored.
        int themeNum = Integer.parseInt("3");

        switch (themeNum) {
            case 0:
                setTheme(R.style.ColorAppThemeDefault);
                colorParameter = "#FAFAFA";
                break;  // デフォルト テーマ

            case 1:
                setTheme(R.style.ColorAppThemeRed);
                colorParameter = "#FFEBEE";
                break;  //レッド

            case 2:
                setTheme(R.style.ColorAppThemePink);
                colorParameter = "#FCE4EC";
                break;  //ピンク

            case 3:
                setTheme(R.style.ColorAppThemePurple);
                colorParameter = "#F3E5F5";
                break;  //パープル

            case 4:
                setTheme(R.style.ColorAppThemeDeepPurple);
                colorParameter = "#EDE7F6";
                break;  //ディープ パープル

            case 5:
                setTheme(R.style.ColorAppThemeIndigo);
                colorParameter = "#E8EAF6";
                break;  //インディゴ

            case 6:
                setTheme(R.style.ColorAppThemeBlue);
                colorParameter = "#E3F2FD";
                break;  //ブルー

            case 7:
                setTheme(R.style.ColorAppThemeLightBlue);
                colorParameter = "#E1F5FE";
                break;  //ライト ブルー

            case 8:
                setTheme(R.style.ColorAppThemeCyan);
                colorParameter = "#E0F7FA";
                break;  // ターコイズ

            case 9:
                setTheme(R.style.ColorAppThemeTeal);
                colorParameter = "#E0F2F1";
                break;  // ティール

            case 10:
                setTheme(R.style.ColorAppThemeGreen);
                colorParameter = "#E8F5E9";
                break;  // グリーン

            case 11:
                setTheme(R.style.ColorAppThemeLightGreen);
                colorParameter = "#F1F8E9";
                break;  // ライト グリーン

            case 12:
                setTheme(R.style.ColorAppThemeLime);
                colorParameter = "#F9FBE7";
                break;  //ライム

            case 13:
                setTheme(R.style.ColorAppThemeYellow);
                colorParameter = "#FFFDE7";
                break;  //黄色

            case 14:
                setTheme(R.style.ColorAppThemeAmber);
                colorParameter = "#FFF8E1";
                break;  //アンバー

            case 15:
                setTheme(R.style.ColorAppThemeOrange);
                colorParameter = "#FFF3E0";
                break;  //オレンジ

            case 16:
                setTheme(R.style.ColorAppThemeDeepOrange);
                colorParameter = "#FBE9E7";
                break;  //ディープ オレンジ

            case 17:
                setTheme(R.style.ColorAppThemeBrown);
                colorParameter = "#EFEBE9";
                break;  //ブラウン

            case 18:
                setTheme(R.style.ColorAppThemeGray);
                colorParameter = "#FAFAFA";
                break;  //グレー
            // Reached only for numbers outside 0 to 18, which stores an empty color string.
            default:
                colorParameter = "";
        }

        // 選択された色テーマの色を保存する
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("colorParameter", colorParameter);
        // commit writes synchronously before onCreate goes on.
        editor.commit();
    }

    /**
     * Passes an empty timestamp, for which GraphFragment uses the past-title description; the
     * cursor is left untouched.
     */
    public void onClick_graph_all(View view) {
        String timestamp = "";
        GraphFragment graphFragment = GraphFragment.newInstance(timestamp);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // replace removes the graph currently in main_fragment, so only one chart is shown at a
        // time.
        transaction.replace(R.id.main_fragment, graphFragment, "graphLineFragment");
        transaction.commit();
    }

    public void onClick_graph_before(View view) {
        String timestamp = "";
        // The cursor moves before the fragment is built, so two taps show the month two before
        // where the cursor stood.
        timestamp = getPreviousMonthKey();
        GraphFragment graphFragment = GraphFragment.newInstance(timestamp);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.main_fragment, graphFragment, "graphLineFragment");
        transaction.commit();
    }

    public void onClick_graph_next(View view) {
        String timestamp = "";
        // Same flow forward; prev then next returns to the starting month.
        timestamp = getNextMonthKey();
        GraphFragment graphFragment = GraphFragment.newInstance(timestamp);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.main_fragment, graphFragment, "graphLineFragment");
        transaction.commit();
    }

    public void onClick_graph_now(View view) {
        String timestamp = "";
        // Replaces the cursor with the current time, so later prev and next taps count from this
        // month.
        calendar = Calendar.getInstance();
        Formatter formatter = new Formatter();
        int month = calendar.get(Calendar.MONTH) + 1;
        formatter.format("%d-%02d", calendar.get(Calendar.YEAR), month);
        timestamp = formatter.toString();
        GraphFragment graphFragment = GraphFragment.newInstance(timestamp);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.main_fragment, graphFragment, "graphLineFragment");
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs must be set before applyColorTheme, which writes through it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // setTheme only affects views inflated afterwards, so the theme is applied before
        // setContentView.
        applyColorTheme();

        setContentView(R.layout.scrolling_graphline);

        calendar = Calendar.getInstance();
        // A recreated screen goes on from its month, and the system restores the graph it showed.
        if (savedInstanceState != null) {
            calendar.setTimeInMillis(savedInstanceState.getLong("CALENDAR"));
            return;
        }

        // First launch only: the cursor starts at the current month while the screen shows the
        // empty-timestamp graph.
        String timestamp = "";
        GraphFragment graphFragment = GraphFragment.newInstance(timestamp);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.add(R.id.main_fragment, graphFragment, "graphLineFragment");
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the cursor as epoch milliseconds under CALENDAR, the key onCreate restores it
        // from.
        outState.putLong("CALENDAR", calendar.getTimeInMillis());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
