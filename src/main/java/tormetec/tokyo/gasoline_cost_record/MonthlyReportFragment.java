/*
 * Builds a yearly report page for the year passed as KEY_YEAR and the profile id in SettingsStore.
 * onCreateView queries GasolineCostDatabase using a "yyyy-" prefix. It fills the summary and
 * category-cost block (showSummary), per-record fuel rows (populateFuelRows), per-month total rows
 * (populateTotalRows) and four line charts. monthlyTotals merges two monthly queries into twelve
 * month bundles, and the same list feeds the total rows and the total chart. Theme colors come
 * from the host activity in onCreate, so the fragment must be hosted by MonthlyActivity.
 */
package tormetec.tokyo.gasoline_cost_record;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class MonthlyReportFragment extends Fragment implements View.OnClickListener , AdapterView.OnItemClickListener{

    /**
     * Compared with API level M in loadColors to decide whether the series colors are loaded.
     */
    final int sdkVersion = Build.VERSION.SDK_INT ;

    /**
     * year comes from KEY_YEAR and selects every query. The colorSeries values stay 0 on devices
     * below API 23.
     */
    private int year ,month ,colorSeries1,colorSeries2,colorSeries3,colorSeries4,colorSeries5,colorSeries6,colorSeries7 ;
    private View rootView ;
    /**
     * Theme colors are taken from the host activity in onCreate and applied last to every chart,
     * so they override the fixed colors set earlier.
     */
    private int backgroundColor ;
    private int textColor ;
    /**
     * Created in onCreate and used by monthlyTotals and populateFuelRows. The other methods open
     * their own GasolineCostDatabase instances.
     */
    private GasolineCostDatabase database ;
    /**
     * Bundles returned by getMonthlySums. This is set in onCreateView before populateFuelRows
     * iterates it.
     */
    private List records ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = new GasolineCostDatabase(getActivity()) ;
        // Keeps this instance, and therefore its fields, across configuration changes instead of
        // recreating it.
        super.setRetainInstance(true);
        super.setHasOptionsMenu(true);

        // The object from getActivity() must be a MonthlyActivity, or the cast throws ClassCastException.
        BaseActivity activity = (MonthlyActivity)getActivity();

        // onCreate runs before onCreateView, so these colors are ready before any chart is drawn.
        backgroundColor = activity.getThemeBackgroundColor();
        textColor = activity.getOverlayColor();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, year stays 0 and every query uses the prefix "0000-".
        Bundle bundle = getArguments() ;
        if( bundle != null ){
            year = bundle.getInt("KEY_YEAR") ;
            month = bundle.getInt("KEY_MONTH") ;
        }

        loadColors();

        rootView = inflater.inflate(R.layout.fragment_monthly_report , container, false );


        // Despite its name, this is a year prefix: %04d pads to four digits followed by "-". The
        // database methods receive it as the period key.
        String thisMonth = String.format("%04d-" ,year) ;


        // データベースから最新のデータを取得する

        GasolineCostDatabase database = new GasolineCostDatabase(getActivity()) ;

        // 月指定して取得する

        SettingsStore store = new SettingsStore(getActivity());
        // Every query on this page is limited to the id stored in SettingsStore.
        int settingId = store.getId();

        // Must be assigned before populateFuelRows runs, because that method reads this field
        // instead of taking a parameter.
        records = database.getMonthlySums(thisMonth, settingId);


        // The summary is filled first. It shows the yearly totals even when there are no detail
        // records.
        showSummary(rootView);


        // 明細データの有無チェック

        if (records.size() != 0) {

            // 給油履歴を一覧で表示

            populateFuelRows(rootView);

        }

        // Always holds twelve bundles, one per month. Months without data have TOTAL_PRICE 0.
        List bundles = monthlyTotals(thisMonth, settingId);

        populateTotalRows(rootView, bundles);

        // 月ごとの推移グラフの表示

        setupFoodChart(rootView, "FOOD1", R.id.chartView1, R.string.monthly_food_fuel_chart_title);
        // Both charts use the same monthly query and differ only in which bundle key is plotted.
        setupFoodChart(rootView, "FOOD2", R.id.chartView2, R.string.monthly_food_money_chart_title);


        MonthlyActivity activity = (MonthlyActivity) getActivity();
        // The third chart is drawn by YearlyGasChart for the same year rather than by
        // setupFoodChart.
        YearlyGasChart yearlyGasChart = new YearlyGasChart(activity, rootView ,year );

        yearlyGasChart.drawChart("FOOD3", R.id.chartView3, R.string.monthly_gas_mpg_chart_title);

        // 月の合計をグラフで表示
        setupTotalChart(rootView, bundles,  R.id.chartView4, "合計金額");


        // The memo line is always cleared when the view is built.
        TextView memoView = rootView.findViewById(R.id.textMemo1);
        memoView.setText("");

        TextView yearView = rootView.findViewById(R.id.textYear1);
        // Produces, for example, "0年" when no year argument was given.
        yearView.setText(year + "年");


        return rootView;
    }

    /**
     * Returns twelve bundles, one per month of the year. Each carries TIMESTAMP "yyyy-MM" and
     * TOTAL_PRICE, the sum of that month's price total and food total, with 0 for any month absent
     * from both lists.
     */
    private List monthlyTotals(String thisMonth, int settingId) {

        // 月毎の合計金額を取得する

        List priceBundles = database.getMonthlyPriceTotals(thisMonth , settingId ) ;

        // 月毎の合計金額を取得する

        List fuelBundles = database.getMonthlyFoodTotals(thisMonth , settingId ) ;


        List bundles = new ArrayList() ;

        // 月毎の合計

        for(int month = 1 ;  month <= 12 ; month++ ){

            Bundle bundle = new Bundle() ;

            // The sum is kept as a long and narrowed to int when stored. For example, 3000 from
            // the price list plus 5000 from the fuel list gives 8000.
            long total = 0 ;

            // Each month key, such as "0000-03", must match the TIMESTAMP format returned by both
            // queries exactly.
            String timestamp = String.format("%04d-%02d" ,year , month) ;

            // TIMESTAMP

            bundle.putString("TIMESTAMP" , timestamp );

            // Only the first bundle with a matching TIMESTAMP is added; the break ignores any
            // later duplicates.
            for( int i = 0 ; i < priceBundles.size() ; i++ ){
                Bundle bundle2 = (Bundle)priceBundles.get(i) ;
                // Each source bundle must carry a TIMESTAMP string, because equals is called on it
                // directly.
                if( bundle2.getString("TIMESTAMP").equals(timestamp) ){
                    total += bundle2.getInt("TOTAL_PRICE") ;
                    break ;
                }
            }

            for( int i = 0 ; i < fuelBundles.size() ; i++ ){
                Bundle bundle2 = (Bundle)fuelBundles.get(i) ;
                if( bundle2.getString("TIMESTAMP").equals(timestamp) ){
                    total += bundle2.getInt("TOTAL_PRICE") ;
                    break ;
                }
            }

            // 合計金額

            bundle.putInt("TOTAL_PRICE" , (int) total );

            bundles.add(bundle);
        }


        return bundles ;
    }

    /**
     * Finds the first bundle whose TIMESTAMP characters 5–6 parse to the given month and returns
     * that bundle's value under key. For example, "xxxx-07" matches month 7. It returns "0" when
     * no bundle matches, and null when the matching bundle lacks the key.
     */
    private String findMonthValue(List listSrc, String key, int month) {
        int listSize = listSrc.size() ;
        for( int i = 0 ; i < listSize ;  i++ ){
            Bundle bundle = (Bundle)listSrc.get(i) ;
            // TIMESTAMP must be at least seven characters long, with digits at positions 5 and 6,
            // or substring or parseInt throws.
            int targetMonth = Integer.parseInt( bundle.getString("TIMESTAMP").substring(5,7));
            if( targetMonth == month ){
                return bundle.getString(key);
            }
        }

        return "0" ;
    }


    /**
     * Resets all seven series colors to 0 and reloads them from resources only on API 23 and
     * later.
     */
    private void loadColors(){

        colorSeries1 = 0 ;
        colorSeries2 = 0 ;
        colorSeries3 = 0 ;
        colorSeries4 = 0 ;
        colorSeries5 = 0 ;
        colorSeries6 = 0 ;
        colorSeries7 = 0 ;

        if( sdkVersion >= Build.VERSION_CODES.M ) {
            colorSeries1 = ContextCompat.getColor(getActivity(), R.color.series1);
            colorSeries2 = ContextCompat.getColor(getActivity(), R.color.series2);
            colorSeries3 = ContextCompat.getColor(getActivity(), R.color.series3);
            colorSeries4 = ContextCompat.getColor(getActivity(), R.color.series4);
            colorSeries5 = ContextCompat.getColor(getActivity(), R.color.series5);
            colorSeries6 = ContextCompat.getColor(getActivity(), R.color.series6);
            colorSeries7 = ContextCompat.getColor(getActivity(), R.color.series7);
        }
    }

    // 給油のグラフ描画

    private void setupFoodChart(View rootView, String type, int chartId, int titleResId) {

        // LineChart Viewを取得します。
        LineChart line = rootView.findViewById(chartId);
        // チャートをタッチ可能にします。
        line.setTouchEnabled(true);
        // ドラッグ可能にします。
        line.setDragEnabled(true);
        // 拡大縮小可能にします。
        line.setScaleEnabled(true);
        // グリッド背景を描画しない
        line.setDrawGridBackground(false);
        // pinch-zoomを有効にします。

        line.setPinchZoom(true);

        // 月指定して取得する

        String thisMonth = String.format("%04d-" ,year) ;

        // The profile id is read again here, so the chart uses whatever SettingsStore holds at
        // drawing time.
        SettingsStore store = new SettingsStore(getActivity());
        int settingId = store.getId();

        // Only "FOOD1", "FOOD2" and "FOOD3" select a query. Any other type leaves list null, and
        // list.size() below would throw.
        List list = null ;
        GasolineCostDatabase database = new GasolineCostDatabase(getActivity());
        if ( type.equals("FOOD1") || type.equals("FOOD2")) {
            list = database.getMonthlyFoodFuelTotals(thisMonth, settingId);
        } else if ( type.equals("FOOD3") ) {
            list = database.getMonthlyMaxFood3(thisMonth, settingId);
        }

        ArrayList<Entry> entries = new ArrayList<>();

        if( list.size() != 0 ) {

            ArrayList<String> labels = new ArrayList<String>();

            float topFoodMPG = 0 ;

            // Always plots twelve points, months 1–12 at x indexes 0–11, whatever the number of
            // rows returned.
            for (int index = 1; index <= 12; index++) {

                String str = findMonthValue(list, type, index);
                Float value = 0.0f;
                // A null or empty value from findMonthValue is plotted as 0; "0" is returned for
                // missing months.
                if (!TextUtils.isEmpty(str)) {
                    value = Float.parseFloat(str);
                }


                // For FOOD3 the line shows a running maximum. For example, month values 100, 80
                // and 150 plot as 100, 100 and 150.
                if ( type.equals("FOOD3") ){

                    // 最大値を取得する

                    if ( value > topFoodMPG ) {
                        topFoodMPG = value ;
                        entries.add(new Entry(value, index - 1));
                    } else {
                        entries.add(new Entry(topFoodMPG, index - 1));
                    }

                } else {

                    entries.add(new Entry(value, index - 1));

                }


                // Labels are "1月" through "12月", with no leading zero.
                labels.add(index + "月");
            }

            // データセットを作成します。
            // 第一引数は、Entryのリスト型です。
            // 第二引数は、凡例のLavelです。

            LineDataSet dataSet = new LineDataSet(entries, "ガソリン代");
            // The series color, fill and width are fixed and not themed.
            dataSet.setColor(Color.GREEN);
            dataSet.setDrawFilled(true);
            dataSet.setLineWidth(2.0f);
            dataSet.setFillAlpha(65);

            // X軸のラベルを作成します。

            String[] xValues = new String[list.size()];
            // toArray returns a new twelve-element array when the query had fewer rows than
            // twelve, so the returned array, not the pre-sized one, must be used.
            xValues = labels.toArray(xValues);
            // Builds chart data in the x-label form, where labels pair with each Entry's x index.
            LineData lineData = new LineData(xValues, dataSet);

            // Chartにデータをセットします。
            line.setData(lineData);
            line.setDescriptionTextSize(30.0f);
            line.setPadding(5, 10, 10, 10);
            line.setBackgroundColor(Color.WHITE);
        }else{
            // This color is overwritten at the end of the method by the theme background.
            line.setBackgroundColor(Color.BLACK);
        }

        // thisMonth always holds at least "0000-", so this branch always runs and the chart
        // description is left blank.
        if (!TextUtils.isEmpty(thisMonth)) {
            // Splitting "0000-" drops the trailing empty part, so yearMonth[0] is the year digits.
            String[] yearMonth = thisMonth.split("-");
            line.setDescription("");
            line.setTop(100);
            line.setBottom(100);
            line.setLeft(50);
            line.setRight(50);

            String add = getString(R.string.add_graph);
            // This text is shown only when the chart has no data, as the year followed by the
            // add_graph string.
            line.setNoDataTextDescription(yearMonth[0] + " " + add);


        } else {

            line.setDescription(getActivity().getString(titleResId));
        }

        // 値を変更します。800msかけてアニメーションします。

        line.animateX(800);

        // 凡例を取得します。

        Legend legend = line.getLegend();
        // The legend is styled here but then disabled below, and its text color is replaced by
        // textColor at the end.
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setTextColor( Color.BLUE);

        legend.setFormSize(10f);

        // 左のY軸を取得します。

        YAxis leftAxis = line.getAxisLeft();

        // これは、チャートのグリッド線をY軸の背面に描写するか、Y軸の前面に描写するかを決定します。

        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // これは、Y軸の背面の色を指定します。

        leftAxis.setAxisLineColor(Color.WHITE);

        // これはY軸の端る値を設定します。

        leftAxis.setAxisMinValue(0f);


        // 右のY軸を取得します。

        YAxis rightAxis = line.getAxisRight();

        // rightAxisを無効にします。

        rightAxis.setEnabled(false);

        // Y軸のテキストサイズを13fにセットします。

        leftAxis = line.getAxisLeft();
        leftAxis.setTextSize(13f);
        leftAxis.setTextColor(Color.BLACK);
        // A granularity of 1 keeps the left-axis labels at least one unit apart as the chart
        // zooms.
        leftAxis.setGranularity(1.0f);
        leftAxis.setGranularityEnabled(true);

        // X 軸のテキストを取得します。

        XAxis xAxis = line.getXAxis();

        // X軸のテキストの位置を設定します。

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // X軸のテキストの色を設定します。

        xAxis.setTextColor(Color.BLACK);

        // これは、X軸のグリッド線を表示するか決定します。

        xAxis.setDrawAxisLine(true);

        // これは、X軸に表示するテキストの分だけ、ラインを表示します。

        xAxis.setDrawGridLines(true);

        // 凡例の表示をオフにします。

        line.getLegend().setEnabled(false);

        // これを正の値に設定すると、チャート部分でタッチした点の近くにデータ値が表示されます。

        line.setMaxVisibleValueCount(0);

        // These calls must stay after the fixed Color.BLACK and Color.BLUE settings above, because
        // the last call wins.
        legend.setTextColor( textColor );
        xAxis.setTextColor( textColor );
        leftAxis.setTextColor( textColor );

        // Overrides the white or black background chosen earlier, so every chart ends with the
        // theme background.
        line.setBackgroundColor( backgroundColor );
        line.setGridBackgroundColor( backgroundColor );
    }


    /**
     * Draws the twelve merged monthly totals as a line. title is used only in the branch taken
     * when thisMonth is empty.
     */
    private void setupTotalChart(View rootView, List bundles, int chartViewId, String title) {

        // LineChart Viewを取得する

        LineChart line = rootView.findViewById(chartViewId);

        // チャートをタッチ可能にする

        line.setTouchEnabled(true);

        // ドラッグ可能にする

        line.setDragEnabled(true);

        // 拡大縮小可能にする
        line.setScaleEnabled(true);

        // グリッド背景を描画しない
        line.setDrawGridBackground(false);

        // pinch-zoomを有効にする

        line.setPinchZoom(true);

        // 月指定して取得する

        String thisMonth = String.format("%04d-" ,year) ;

        // Each entry uses a running index, so bundle order sets the x position.
        ArrayList<Entry> entries = new ArrayList<>();

        // bundles from monthlyTotals always has twelve items, so this branch is taken whenever the
        // method is called from onCreateView.
        if( bundles.size() != 0 ) {

            ArrayList<String> labels = new ArrayList<String>();

            int index = 0 ;

            for (Object objDataSrc : bundles ) {

                Bundle bundle = (Bundle) objDataSrc;
                // Takes "MM" from "yyyy-MM" and keeps any leading zero, so labels read "03月"
                // rather than "3月".
                String monthText = bundle.getString("TIMESTAMP").substring(5, 7);
                int totalPrice = bundle.getInt("TOTAL_PRICE");

                // TOTAL_PRICE is plotted as a float at x index 0 to 11.
                entries.add(new Entry( (float)totalPrice, index));
                index++;

                labels.add(monthText + "月");
            }

            // データセットを作成します。
            // 第一引数は、Entryのリスト型です。
            // 第二引数は、凡例のLavelです。

            LineDataSet dataSet = new LineDataSet(entries, "ガソリン代");
            // The line style matches setupFoodChart; only the theme colors set at the end are
            // adjustable.
            dataSet.setColor(Color.GREEN);
            dataSet.setDrawFilled(true);
            dataSet.setLineWidth(2.0f);
            dataSet.setFillAlpha(65);

            // X軸のラベルを作成します。

            String[] xValues = new String[labels.size()];
            // The array is already sized to labels, so toArray fills it in place.
            xValues = labels.toArray(xValues);
            LineData lineData = new LineData(xValues, dataSet);

            // Chartにデータをセットします。
            line.setData(lineData);
            line.setDescriptionTextSize(30.0f);
            line.setPadding(5, 10, 10, 10);
            line.setBackgroundColor(Color.WHITE);
        }else{
            line.setBackgroundColor(Color.BLACK);
        }

        // The same always-true branch as in setupFoodChart: the description is cleared and the
        // no-data text is set to the year.
        if (!TextUtils.isEmpty(thisMonth)) {

            String[] yearMonth = thisMonth.split("-");
            line.setDescription("");
            line.setTop(100);
            line.setBottom(100);
            line.setLeft(50);
            line.setRight(50);

            String add = getString(R.string.add_graph);
            line.setNoDataTextDescription(yearMonth[0] + " " + add);


        } else {

            // Reached only when thisMonth is empty.
            line.setDescription(title);

        }

        // 値を変更します。800msかけてアニメーションします。

        line.animateX(800);

        // 凡例を取得します。

        Legend legend = line.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setTextColor( Color.BLUE);

        legend.setFormSize(10f);

        // 左のY軸を取得します。

        YAxis leftAxis = line.getAxisLeft();

        // これは、チャートのグリッド線をY軸の背面に描写するか、Y軸の前面に描写するかを決定します。

        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // これは、Y軸の背面の色を指定します。

        leftAxis.setAxisLineColor(Color.WHITE);

        // これはY軸の端る値を設定します。

        leftAxis.setAxisMinValue(0f);


         // 右のY軸を取得します。

        YAxis rightAxis = line.getAxisRight();

        // rightAxisを無効にします。

        rightAxis.setEnabled(false);

        // Y軸のテキストサイズを13fにセットします。

        leftAxis = line.getAxisLeft();
        leftAxis.setTextSize(13f);
        leftAxis.setTextColor(Color.BLACK);
        // Keeps the total axis labels at least one yen apart when zoomed.
        leftAxis.setGranularity(1.0f);
        leftAxis.setGranularityEnabled(true);

        // X 軸のテキストを取得します。

        XAxis xAxis = line.getXAxis();

        // X軸のテキストの位置を設定します。

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // X軸のテキストの色を設定します。

        xAxis.setTextColor(Color.BLACK);

        // これは、X軸のグリッド線を表示するか決定します。

        xAxis.setDrawAxisLine(true);

        // これは、X軸に表示するテキストの分だけ、ラインを表示します。

        xAxis.setDrawGridLines(true);

        // 凡例の表示をオフにします。

        line.getLegend().setEnabled(false);

        // これを正の値に設定すると、チャート部分でタッチした点の近くにデータ値が表示されます。

        line.setMaxVisibleValueCount(0);

        // Applied last so the theme colors override the fixed colors set above.
        legend.setTextColor( textColor );
        xAxis.setTextColor( textColor );
        leftAxis.setTextColor( textColor );

        // Replaces the white or black background chosen by the data branch.
        line.setBackgroundColor( backgroundColor );
        line.setGridBackgroundColor( backgroundColor );
    }


    /**
     * Adds one row to group1 for each bundle in records. Each row shows the month, the FOOD1 value
     * in liters, the FOOD2 value in yen, and the max and min FOOD3 values queried for that
     * record's TIMESTAMP.
     */
    private void populateFuelRows(View rootView) {


        // 明細リストが存在する場合

        LinearLayout groupFuel = rootView.findViewById(R.id.group1);
        // Clearing first keeps rows from doubling if the method runs again on the same root view.
        groupFuel.removeAllViews();

        String thisMonth = String.format("%04d-" ,year) ;

        for (Object objDataSrc : records) {

            Bundle bundle = (Bundle) objDataSrc;

            // 行を取得し、画面に追加する

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_monthly_detail, null);

            // 日時と給油量と合計金額を表示する

            String timestampDetail = bundle.getString("TIMESTAMP", "");

            List mileageBundles = new ArrayList();

            // The profile id is read again for every row.
            int settingId = new SettingsStore(getActivity()).getId();

            String[] s = {};
            // Spaces become dashes before splitting, so both "yyyy-MM" and "yyyy-MM-dd HH:mm:ss"
            // put the month at s[1]. A TIMESTAMP without a dash leaves s with one element, and
            // s[1] then throws.
            s = timestampDetail.replaceAll(" ", "-").split("-");

            // 日付の表示

            TextView memoView1 = view.findViewById(R.id.memoColumn1);

            // Strips leading zeros, so "03" shows as "3月" while "10" stays "10月".
            s[1] = s[1].replaceFirst("^0+", "");
            memoView1.setText(s[1] + "月");

            TextView memoView2 = view.findViewById(R.id.memoColumn2);
            // FOOD1 is parsed as a float and truncated, not rounded. For example, "1234.9" shows
            // as "1,234 L". A missing FOOD1 makes parseFloat throw.
            memoView2.setText(String.format("%,d L", (int) Float.parseFloat(bundle.getString("FOOD1"))));

            TextView memoView3 = view.findViewById(R.id.memoColumn3);
            memoView3.setText(String.format("%,d 円", (int) Float.parseFloat(bundle.getString("FOOD2"))));

            TextView memoView4 = view.findViewById(R.id.summaryColumn1);

            // Uses the record's own TIMESTAMP as the period key and shows two decimals with
            // grouping. For example, 12345.6 shows as "12,345.60 km".
            memoView4.setText(String.format("%,.2f km", database.getMaxFood3(timestampDetail, settingId)));

            TextView memoView5 = view.findViewById(R.id.summaryColumn2);

            memoView5.setText(String.format("%,.2f km", database.getMinFood3(timestampDetail, settingId)));

            groupFuel.addView(view);
        }

    }

    /**
     * Adds a row to group3 for each month whose merged total is non-zero, showing the month and
     * the amount in yen.
     */
    private void populateTotalRows(View rootView, List bundles)  {


        // 以下は明細データが存在しない場合の処理

        if( bundles.size() == 0){
            // 明細データが存在しない場合
            Log.v("bundles0" , "[bundles0]" + bundles.size() );
            // With an empty list the method returns before clearing, so group3 keeps whatever it
            // already held.
            return ;
        }

        // 画面をクリアする

        LinearLayout groupTotal = rootView.findViewById(R.id.group3);
        // Cleared before filling, so calling the method again replaces the rows instead of adding
        // to them.
        groupTotal.removeAllViews();

        for (Object objDataSrc : bundles) {

            Bundle bundle = (Bundle) objDataSrc;

            int totalPrice = bundle.getInt("TOTAL_PRICE");

            // Months with a total of 0 get no row, so the list can have fewer than twelve rows.
            if( totalPrice == 0 )
                continue;

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_monthly_detail2, null);

            String timestampDetail = bundle.getString("TIMESTAMP", "");

            String[] s = {};
            // TIMESTAMP here is "yyyy-MM", so s[1] is the two-digit month.
            s = timestampDetail.replaceAll(" ", "-").split("-");

            // 日付の表示

            TextView memoView1 = view.findViewById(R.id.memoColumn1);

            // For example, "03" becomes "3" and the row reads "3月".
            s[1] = s[1].replaceFirst("^0+", "");
            memoView1.setText(s[1] + "月");

            TextView memoView2 = view.findViewById(R.id.memoColumn3);
            // Uses the default locale's grouping. For example, 8000 shows as "8,000 円".
            memoView2.setText(String.format("%,d 円", totalPrice));

            groupTotal.addView(view);
        }
    }


    /**
     * Fills the yearly summary fields: total fuel, max and min FOOD3, their difference, distance
     * per liter, and the FOOD2 total. It then adds a row to group2 for each non-zero cost
     * category, followed by a grand-total row.
     */
    private void showSummary(View rootView){

        GasolineCostDatabase database = new GasolineCostDatabase(getActivity());

        // All summary queries use the same "yyyy-" prefix as the rest of the page.
        String targetYearMonth = String.format("%04d-" ,year) ;

        SettingsStore store = new SettingsStore(getActivity());
        int settingId = store.getId();

        NumberFormatter numberFormatter = new NumberFormatter();

        TextView textView1 = rootView.findViewById(R.id.textSummary1);
        // This total is the divisor for the distance-per-liter figure below.
        float totalGas = database.getTotalFood1(targetYearMonth, settingId);
        textView1.setText(numberFormatter.formatFloat(totalGas) + " L");

        TextView textView2 = rootView.findViewById(R.id.textSummary2);
        float totalMax = database.getMaxFood3(targetYearMonth, settingId);
        textView2.setText(numberFormatter.formatFloat(totalMax) + " km");

        TextView textView3 = rootView.findViewById(R.id.textSummary3);
        float totalMin = database.getMinFood3(targetYearMonth, settingId);
        textView3.setText(numberFormatter.formatFloat(totalMin) + " km");

        TextView textView4 = rootView.findViewById(R.id.textSummary4);
        // The difference between the year's max and min FOOD3 is shown as the distance covered in
        // km.
        float diffTotal =  (totalMax - totalMin);
        textView4.setText(numberFormatter.formatFloat(diffTotal) + " km");

        TextView textView5 = rootView.findViewById(R.id.textSummary5);

        // 燃費を表示する

        float fuelEconomy = diffTotal / totalGas;

        // For example, max 15000, min 14500 and 40 L give 500 / 40 = 12.5 km/L.
        textView5.setText(numberFormatter.formatFloat(fuelEconomy) + " km/L");
        // Infinity or NaN is no fuel economy, so a year with no fuel shows "-" instead.
        if (totalGas == 0) {
            textView5.setText("- km/L");
        }





        TextView textView6 = rootView.findViewById(R.id.textSummary8);
        // This is kept as a long and added to the category sum for the grand total.
        long totalFood2 = database.getTotalFood2(targetYearMonth, settingId);
        textView6.setText(numberFormatter.formatLong(totalFood2) + " 円");



        // 駐車場代などの集計

        LinearLayout groupCategories = rootView.findViewById(R.id.group2);



        // Ten fixed category names, each queried separately. Their order here is the order in
        // which the rows appear.
        List typeList = new ArrayList() ;

        typeList.add(database.getTypeTotalBundle(targetYearMonth, settingId, "駐車場代" ));
        typeList.add(database.getTypeTotalBundle(targetYearMonth, settingId, "駐輪場代" ));
        typeList.add(database.getTypeTotalBundle(targetYearMonth, settingId, "自賠責保険料" ));

        typeList.add(database.getTypeTotalBundle(targetYearMonth, settingId, "任意保険料" ));

        typeList.add(database.getTypeTotalBundle(targetYearMonth, settingId, "車検代" ));
        typeList.add(database.getTypeTotalBundle(targetYearMonth, settingId, "部品代" ));
        typeList.add(database.getTypeTotalBundle(targetYearMonth, settingId, "工賃" ));

        typeList.add(database.getTypeTotalBundle(targetYearMonth, settingId, "自動車税" ));
        typeList.add(database.getTypeTotalBundle(targetYearMonth, settingId, "重量税" ));
        typeList.add(database.getTypeTotalBundle(targetYearMonth, settingId, "消費税" ));

        long allTotal = 0 ;
        View view ;

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        for( Object data:typeList ) {

            Bundle bundle = (Bundle) data;
            // A null bundle ends the method at once, so later categories and the grand-total row
            // are not added.
            if( bundle == null )
                return ;
            String type = bundle.getString("TYPE","") ;
            // A bundle without TOTAL counts as 0 and therefore adds no row.
            long total = bundle.getLong("TOTAL", 0);


            // Zero-total categories get no row; only shown amounts are added to allTotal.
            if( total != 0 ) {
                view = layoutInflater.inflate(R.layout.item_list7, null);

                TextView tv = view.findViewById(R.id.category7);
                tv.setText(type);
                TextView listPrice7Text = view.findViewById(R.id.listPrice7);

                String amountStr = numberFormatter.formatLong(total) + " 円";
                listPrice7Text.setText(amountStr);

                allTotal += total ;

                groupCategories.addView(view);
            }

        }

        // The grand-total row is always last. For example, a FOOD2 total of 50000 plus category
        // totals of 3000 and 30000 shows "83,000 円".
        view = layoutInflater.inflate(R.layout.item_list7, null);

        TextView tv = view.findViewById(R.id.category7);
        tv.setText("合計");

        TextView listPrice7Text = view.findViewById(R.id.listPrice7);
        String amountStr = numberFormatter.formatLong(totalFood2 + allTotal) + " 円";
        listPrice7Text.setText(amountStr);

        groupCategories.addView(view);
    }

    /**
     * This override and the lifecycle and menu overrides after it only call the superclass.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }




    /**
     * Required by View.OnClickListener. Clicks are not handled here.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Required by AdapterView.OnItemClickListener. Item clicks are not handled here.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }


}
